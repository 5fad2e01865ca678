/*
 * Defines the payment screen's MVP contract. The presenter asks the model for Alipay or WeChat
 * payment parameters by order number, and the model answers through a Callback of an HttpResult
 * holding a string map. The view then receives either that map with a LoadingResult or an error
 * message.
 */
package com.obvilor.qichuxing.ui.main.home.pay;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

import java.util.Map;

public interface PayContract {

    interface View extends BaseView {
        void onAliPay(Map<String ,String> orderInfo,LoadingResult loadingResult);
        void onWxPay(Map<String ,String> orderInfo,LoadingResult loadingResult);
        void onGetPayError(String message);

    }

    interface Model extends BaseModel {
        void getAliPay(String orderNo, Callback<HttpResult<Map<String, String>>> htppResult);
        void getWxPay(String orderNo, Callback<HttpResult<Map<String, String>>> htppResult);

    }

    abstract class Presenter extends BasePresenter<View,Model> {
        public abstract void getAliPay(String orderNo);
        public abstract void getWxPay(String orderNo);

    }
}
