/*
 * Ties together the order-placing screen in MVP form: the presenter receives a request and asks
 * the model, which reports back through a Callback wrapping an HttpResult, and the presenter then
 * calls the matching View method. Results carry a LoadingResult so the view can tell success,
 * empty and error apart. Four requests are covered: reservation data, order submission, the
 * pending order count and a command lookup.
 */
package com.obvilor.qichuxing.ui.main.home.orderplace;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

import java.util.Map;

public interface OrderPlaceContract {

    interface View extends BaseView {
        void onReseveBooks(BooKData orderData, LoadingResult result);
        void onOrderDetail(OrderDetail orderDetail, LoadingResult result);
        void onQueryOrder(int orderCount);
        /**
         * Called after a failed submission whose code is 504, following onOrderDetail.
         */
        void onReFresh();
        void onQueryCommand(HttpResult httpResult);
    }

    interface Model extends BaseModel {
        void getReseveBooks(SearchBean parame, Callback<HttpResult<BooKData>> htppResult);
        void submitOrder(OrderDetail parame, Callback<HttpResult<OrderDetail>> htppResult);
        void queryOrder(Callback<HttpResult<Map<String,Integer>>> htppResult);
        void queryCommand(String command, Callback<HttpResult> htppResult);

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        abstract void getReseveBooks(SearchBean parame, boolean isBooking);
        abstract void submitOrder(OrderDetail parame);
        abstract void queryOrder();
        abstract void queryCommand(String command, boolean isBooking);

    }
}
