/*
 * Connects the order-detail view to OrderDetailModel. Each public method starts a request, then
 * inspects the HttpResult code in the callback, treating 200 as success. It reports to the view
 * reached through mView, with a LoadingResult describing success, emptiness or error. Every
 * handler calls mView.get() directly, so a view has to be attached whenever a result arrives.
 */
package com.obvilor.qichuxing.ui.main.order.detail;

import android.text.TextUtils;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.main.order.bean.Order;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.ui.main.order.bean.Reason;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.Map;

public class OrderDetailPresenter extends OrderDetailContract.Presenter {

    public OrderDetailPresenter() {
        // The model is created once here, so mModel is set before any request method can run.
        this.mModel = new OrderDetailModel();
    }

    @Override
    public void getOrderDetail(String token) {
        mModel.getOrderDetail(token, new RetrofitCallback<HttpResult<OrderDetail>>() {

            @Override
            public void onNext(HttpResult<OrderDetail> orderDetail) {
                // A code other than 200 still passes along whatever data came back, but flagged
                // STATE_ERROR with the server's message.
                if (orderDetail.code == 200) {
                    mView.get().onOrderDetail(orderDetail.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().onOrderDetail(orderDetail.data, new LoadingResult(LoadingState.STATE_ERROR, orderDetail.getMsg()));

                }
            }

            @Override
            public void onError(RetrofitThrowable e) {
                // Failures reported by the subscriber give the view a null detail and the
                // exception message.
                mView.get().onOrderDetail(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void getCancleInfo(String Id) {
        mModel.getCancleInfo(Id, new RetrofitCallback<HttpResult<Map<String, String>>>() {

            @Override
            public void onError(RetrofitThrowable e) {

            }

            @Override
            public void onNext(HttpResult<Map<String, String>> cancleInfo) {
                if (cancleInfo.code == 200) {
                    // Only the penalSum entry of the response map is forwarded; for a code other
                    // than 200 the view receives no call.
                    mView.get().onCancleInfo(cancleInfo.data.get("penalSum"), new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                }
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    @Override
    public void cancleOrder(Reason reason, final Order mOrder) {
        // Unlike the other two requests, this callback is built with the view's activity and true.
        mModel.cancleOrder(reason, new RetrofitCallback<HttpResult<Map<String, String>>>(mView.get().getActivity(), true) {

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onCancleOrder(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(HttpResult<Map<String, String>> cancleInfo) {
                // Worked cases: code 200 with data {tip: "x"} gives STATE_SUCCESS with message
                // "x". Code 200 with null data or an empty tip still returns the order, but as
                // STATE_EMPTY with the server message. Any other code returns a null order as
                // STATE_ERROR.
                if (cancleInfo.code == 200) {
                    if (cancleInfo.data != null && !TextUtils.isEmpty(cancleInfo.data.get("tip"))) {
                        mView.get().onCancleOrder(mOrder, new LoadingResult(LoadingState.STATE_SUCCESS, cancleInfo.data.get("tip")));
                    } else {
                        mView.get().onCancleOrder(mOrder, new LoadingResult(LoadingState.STATE_EMPTY, cancleInfo.getMsg()));
                    }
                } else {
                    mView.get().onCancleOrder(null, new LoadingResult(LoadingState.STATE_ERROR, cancleInfo.getMsg()));

                }
            }

        });
    }


}
