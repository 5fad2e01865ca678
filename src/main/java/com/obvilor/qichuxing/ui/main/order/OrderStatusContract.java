/*
 * Declares the three roles of the order-list screen. The View receives paged results and
 * cancellation outcomes, the Presenter takes requests from the view, and the Model issues network
 * calls that report back through callbacks. Every result reaches the View paired with a
 * LoadingResult whose state marks success, empty or error.
 */
package com.obvilor.qichuxing.ui.main.order;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.order.bean.Order;
import com.obvilor.qichuxing.ui.main.order.bean.OrderData;
import com.obvilor.qichuxing.ui.main.order.bean.Reason;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

import java.util.Map;

public interface OrderStatusContract {

    interface View extends BaseView {

        /**
         * Receives page-1 results; later pages go to onLoadMore. The data is null when the request
         * failed.
         */
        void onRefresh(OrderData mOrderData, LoadingResult mLoadingResult);

        void onLoadMore(OrderData mOrderData, LoadingResult mLoadingResult);

        /**
         * The order is null when cancellation failed.
         */
        void onCancleOrder(Order mOrder, LoadingResult result);

        /**
         * Called only after a 200 response. An empty or null penalSum lets the fragment cancel
         * without showing a dialog.
         */
        void onCancleInfo(String penalSum, LoadingResult result);
    }

    abstract class Presenter extends BasePresenter<OrderStatusContract.View, OrderStatusContract.Model> {
        /**
         * status selects one of the three Model list calls, and a pageNo of 1 is reported back as
         * a refresh.
         */
        public abstract void getOrders(int status, int pageNo, int ingOrderSize);
        public abstract void cancleOrder(Reason reason, Order order);
        public abstract void getCancleInfo(String orderNo);
    }

    interface Model extends BaseModel {
        /**
         * Every list call takes a page number starting at 1, a page size and a callback that
         * receives the parsed response.
         */
        void getIngOrders(int pageNo, int ingOrderSize, Callback<HttpResult<OrderData>> callback);

        void getFinishedOrders(int pageNo, int finishedOrderSize, Callback<HttpResult<OrderData>> callback);

        void getCancledOrders(int pageNo, int ingOrderSize, Callback<HttpResult<OrderData>> callback);

        void cancleOrder(Reason reason, Callback<HttpResult<Map<String, String>>> callback);

        void getCancleInfo(String orderNo, Callback<HttpResult<Map<String, String>>> callback);
    }
}
