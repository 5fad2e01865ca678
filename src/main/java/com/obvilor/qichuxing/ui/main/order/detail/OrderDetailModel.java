/*
 * Every request here is built the same way: the RetrofitManager singleton's API service produces
 * an Observable for the call, and RetrofitManager.load subscribes to it with a CatchSubscriber
 * wrapping the caller's Callback. Results and failures therefore reach the presenter only through
 * that callback.
 */
package com.obvilor.qichuxing.ui.main.order.detail;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.ui.main.order.bean.Reason;

import io.reactivex.Observable;

import java.util.Map;

public class OrderDetailModel implements OrderDetailContract.Model {

    @Override
    public void cancleOrder(Reason reason, Callback<HttpResult<Map<String, String>>> callback) {
        // The whole Reason object is the request argument; no Order is passed at this layer.
        Observable<HttpResult<Map<String, String>>> observable = RetrofitManager.getInstance().getApiService().cancledOrder(reason);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<Map<String, String>>>(callback));
    }

    @Override
    public void getOrderDetail(String token, Callback<HttpResult<OrderDetail>> callback) {
        Observable<HttpResult<OrderDetail>> observable = RetrofitManager.getInstance().getApiService().getOrderDetail(token);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<OrderDetail>>(callback));
    }

    @Override
    public void getCancleInfo(String orderid, Callback<HttpResult<Map<String, String>>> callback) {
        // The response map is handed back as it arrives; picking out entries is left to the
        // presenter.
        Observable<HttpResult<Map<String, String>>> observable = RetrofitManager.getInstance().getApiService().getCancleInfo(orderid);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<Map<String, String>>>(callback));
    }
}
