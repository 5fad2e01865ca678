/*
 * Connects the model's network result to the view. Each getOrderDetail call asks PlaceSuccessModel
 * for the order and forwards the outcome to onOrderDetail with a LoadingResult.
 */
package com.obvilor.qichuxing.ui.main.home.success;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class PlaceSuccessPresenter extends PlaceSuccessContract.Presenter {

    /**
     * The model is created here, so getOrderDetail can use mModel as soon as the presenter exists.
     */
    public PlaceSuccessPresenter() {
        mModel = new PlaceSuccessModel();
    }

    @Override
    public void getOrderDetail(String orderNo) {
        mModel.getOrderDetail(orderNo, new RetrofitCallback<HttpResult<OrderDetail>>() {
            @Override
            public void onError(RetrofitThrowable throwable) {
                // A transport failure passes a null order, with the throwable's message as the
                // error text.
                mView.get().onOrderDetail(null, new LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onNext(HttpResult<OrderDetail> orderDetailHttpResult) {
                // Only code 200 counts as success. Any other code still forwards whatever data
                // came back, but marks it STATE_ERROR with the server message, which the Activity
                // ignores.
                if (orderDetailHttpResult.code == 200) {
                    mView.get().onOrderDetail(orderDetailHttpResult.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().onOrderDetail(orderDetailHttpResult.data, new LoadingResult(LoadingState.STATE_ERROR, orderDetailHttpResult.getMsg()));
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

}
