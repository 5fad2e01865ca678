/*
 * Sends the order-placing requests to the server. Each method takes its Observable from the API
 * service of the RetrofitManager singleton and passes it to that manager's load together with a
 * CatchSubscriber built around the caller's Callback, so results and failures reach the presenter
 * only through that callback. The methods keep no state and return nothing.
 */
package com.obvilor.qichuxing.ui.main.home.orderplace;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class OrderPlaceModel implements OrderPlaceContract.Model {
    @Override
    public void getReseveBooks(SearchBean parame, Callback<HttpResult<BooKData>> htppResult) {
        Observable<HttpResult<BooKData>> observable = RetrofitManager.getInstance().getApiService()
                .getAdvanceBooks(parame);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(htppResult));
    }

    @Override
    public void submitOrder(OrderDetail parame, Callback<HttpResult<OrderDetail>> htppResult) {
        Observable<HttpResult<OrderDetail>> observable = RetrofitManager.getInstance().getApiService()
                .submitOrder(parame);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(htppResult));
    }

    @Override
    public void queryOrder(Callback<HttpResult<Map<String, Integer>>> htppResult) {
        Observable<HttpResult<Map<String, Integer>>> observable = RetrofitManager.getInstance().getApiService()
                .queryOrder();
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(htppResult));
    }

    @Override
    public void queryCommand(String command, Callback<HttpResult> htppResult) {
        // Unlike the other requests, which hand their argument straight to the API, this one puts
        // the command string in a map under the key command before sending it.
        Map<String, Object> params = new HashMap<>();
        params.put("command", command);

        Observable<HttpResult> observable = RetrofitManager.getInstance().getApiService().
                getOrderPlaceCommand(params);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(htppResult));
    }


}
