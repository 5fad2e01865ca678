/*
 * Builds the order-detail API Observable for the given number and hands it to RetrofitManager.load
 * inside a CatchSubscriber wrapping the caller's callback, so both the response and any failure
 * reach that callback.
 */
package com.obvilor.qichuxing.ui.main.home.success;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;

import io.reactivex.Observable;

public class PlaceSuccessModel implements PlaceSuccessContract.Model {

    @Override
    public void getOrderDetail(String orderNo, Callback<HttpResult<OrderDetail>> callback) {
        Observable<HttpResult<OrderDetail>> call = RetrofitManager.getInstance().getApiService().getOrderDetail(orderNo);
        RetrofitManager.getInstance().load(call, new CatchSubscriber<HttpResult<OrderDetail>>(callback));
    }
}
