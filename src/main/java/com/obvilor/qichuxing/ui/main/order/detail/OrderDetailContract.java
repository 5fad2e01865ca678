/*
 * Defines the three roles of the order-detail screen. The Presenter is tied to this View and Model
 * through BasePresenter. The View receives each result together with a LoadingResult state. The
 * Model issues the raw requests and reports HttpResult wrappers through a Callback, and the
 * presenter turns those callbacks into View calls.
 */
package com.obvilor.qichuxing.ui.main.order.detail;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.order.bean.Order;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.ui.main.order.bean.Reason;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

import java.util.Map;

public interface OrderDetailContract {

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getOrderDetail(String Id);

        public abstract void getCancleInfo(String Id);

        /**
         * Only the Reason goes to the Model; the Order is carried along so it can be handed back
         * through View.onCancleOrder.
         */
        public abstract void cancleOrder(Reason reason,Order order);
    }

    interface View extends BaseView {

        void onOrderDetail(OrderDetail orderDetail, LoadingResult loadingResult);

        /**
         * 取消预约信息返回
         *
         * @param cancleInf
         * @param loadingResult
         */
        void onCancleInfo(String cancleInf, LoadingResult loadingResult);

        void onCancleOrder(Order order, LoadingResult loadingResult);


    }

    interface Model extends BaseModel {

        void getOrderDetail(String token, Callback<HttpResult<OrderDetail>> callback);

        void getCancleInfo(String orderid, Callback<HttpResult<Map<String, String>>> callback);

        void cancleOrder(Reason reason, Callback<HttpResult<Map<String, String>>> callback);
    }
}
