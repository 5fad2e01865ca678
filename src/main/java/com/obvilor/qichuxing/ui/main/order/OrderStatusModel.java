/*
 * Makes the order-list network calls. Each method builds an Observable from RetrofitManager's API
 * service and hands it to RetrofitManager.load together with a CatchSubscriber that wraps the
 * caller's callback. The class holds no state, and its methods return without waiting; results
 * reach the callback later through the subscriber. The three list methods differ only in endpoint
 * and each takes a page number and page size. cancleOrder sends the Reason object, and
 * getCancleInfo sends an order number.
 */
package com.obvilor.qichuxing.ui.main.order;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.order.bean.OrderData;
import com.obvilor.qichuxing.ui.main.order.bean.Reason;

import io.reactivex.Observable;

import java.util.Map;

public class OrderStatusModel implements OrderStatusContract.Model {

    @Override
    public void getIngOrders(int pageNo, int ingOrderSize, Callback<HttpResult<OrderData>> callback) {
        Observable<HttpResult<OrderData>> ingOrder = RetrofitManager.getInstance().getApiService().getIngOrder(pageNo, ingOrderSize);
        // The response or error reaches callback through the CatchSubscriber, not through a return
        // value.
        RetrofitManager.getInstance().load(ingOrder, new CatchSubscriber<HttpResult<OrderData>>(callback));
    }

    @Override
    public void getFinishedOrders(int pageNo, int finishedOrderSize, Callback<HttpResult<OrderData>> callback) {
        Observable<HttpResult<OrderData>> finishedOrder = RetrofitManager.getInstance().getApiService().getFinishedOrder(pageNo, finishedOrderSize);
        RetrofitManager.getInstance().load(finishedOrder, new CatchSubscriber<HttpResult<OrderData>>(callback));
    }

    @Override
    public void getCancledOrders(int pageNo, int ingOrderSize, Callback<HttpResult<OrderData>> callback) {
        Observable<HttpResult<OrderData>> cancledOrder = RetrofitManager.getInstance().getApiService().getCancledOrder(pageNo, ingOrderSize);
        RetrofitManager.getInstance().load(cancledOrder, new CatchSubscriber<HttpResult<OrderData>>(callback));
    }

    @Override
    public void cancleOrder(Reason reason, Callback<HttpResult<Map<String, String>>> callback) {
        Observable<HttpResult<Map<String, String>>> observable = RetrofitManager.getInstance().getApiService().cancledOrder(reason);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<Map<String, String>>>(callback));
    }

    @Override
    public void getCancleInfo(String orderNo, Callback<HttpResult<Map<String, String>>> callback) {
        Observable<HttpResult<Map<String, String>>> cancleInfo = RetrofitManager.getInstance().getApiService().getCancleInfo(orderNo);
        // The diamond infers the same HttpResult<Map<String, String>> type that cancleOrder writes
        // out.
        RetrofitManager.getInstance().load(cancleInfo, new CatchSubscriber<>(callback));
    }
}
