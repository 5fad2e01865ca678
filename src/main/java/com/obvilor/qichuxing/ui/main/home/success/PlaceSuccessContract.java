/*
 * Declares the three roles of this screen. The presenter is asked for an order by number. The
 * model performs the request and reports through a Callback wrapping HttpResult. The view receives
 * the OrderDetail together with a LoadingResult saying whether the load succeeded.
 */
package com.obvilor.qichuxing.ui.main.home.success;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface PlaceSuccessContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getOrderDetail(String orderNo);
    }

    interface Model extends BaseModel {
        void getOrderDetail(String orderNo, Callback<HttpResult<OrderDetail>> callback);
    }

    interface View extends BaseView {
        void onOrderDetail(OrderDetail orderDetail, LoadingResult loadingResult);
    }
}
