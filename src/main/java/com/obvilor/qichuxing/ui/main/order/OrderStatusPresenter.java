/*
 * Turns view requests into model calls and maps each response to a LoadingResult before passing it
 * to the view. getOrders picks the list endpoint by status and sends results through onResult,
 * which routes page 1 to onRefresh and later pages to onLoadMore. cancleOrder reports its outcome
 * through onCancleOrder. getCancleInfo passes penalSum to onCancleInfo only on a 200 code.
 */
package com.obvilor.qichuxing.ui.main.order;

import android.text.TextUtils;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.main.order.bean.Order;
import com.obvilor.qichuxing.ui.main.order.bean.OrderData;
import com.obvilor.qichuxing.ui.main.order.bean.Reason;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.Map;

public class OrderStatusPresenter extends OrderStatusContract.Presenter {

    public OrderStatusPresenter() {
        // mModel belongs to BasePresenter and is created here, so it is ready before the first
        // request.
        mModel = new OrderStatusModel();
    }

    @Override
    public void getOrders(int status, int pageNo, int pageSize) {
        // The callback captures pageNo, so each response is routed by the page it asked for, not
        // by the fragment's current page.
        RetrofitCallback<HttpResult<OrderData>> callback = new RetrofitCallback<HttpResult<OrderData>>() {

            @Override
            public void onError(RetrofitThrowable ex) {
                onResult(pageNo, null, new LoadingResult(
                        LoadingState.STATE_ERROR, ex.getMessage()));
            }

            @Override
            public void onNext(HttpResult<OrderData> data) {
                if (data.getCode() == 200) {
                    // A page with no records counts as EMPTY only on page 1. On a later page it
                    // counts as SUCCESS, and the fragment then treats it as the end of the list.
                    if (data.data == null || data.data.records == null || data.data.records.size() == 0) {
                        //数据为空
                        onResult(pageNo, data.data, new LoadingResult(pageNo == 1 ? LoadingState.STATE_EMPTY : LoadingState.STATE_SUCCESS,
                                "empty"));

                    } else {
                        onResult(pageNo, data.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    }
                } else {
                    // A non-200 code gives ERROR with null data, so onRefresh leaves the list as
                    // it was and onLoadMore rolls pageNo back.
                    onResult(pageNo, null, new LoadingResult(
                            LoadingState.STATE_ERROR, data.getMsg()));
                }
            }

            @Override
            public void onCompleted() {
            }
        };
        // Status values other than 0, 1 and 2 send no request, and the view gets no callback.
        if (status == 0) {
            mModel.getIngOrders(pageNo, pageSize, callback);
        } else if (status == 1) {
            mModel.getFinishedOrders(pageNo, pageSize, callback);
        } else if (status == 2) {
            mModel.getCancledOrders(pageNo, pageSize, callback);
        }
    }

    @Override
    public void cancleOrder(Reason reason, Order order) {
        mModel.cancleOrder(reason, new RetrofitCallback<HttpResult<Map<String, String>>>(mView.get().getActivity(), true) {

            @Override
            public void onError(RetrofitThrowable ex) {
                mView.get().onCancleOrder(null, new LoadingResult(LoadingState.STATE_ERROR, ex.getMessage()));
            }

            @Override
            public void onNext(HttpResult<Map<String, String>> data) {
                // A 200 response with a missing or blank tip is reported as EMPTY, and one with a
                // tip as SUCCESS carrying that text. Any failure passes a null order.
                if (data.code == 200) {
                    if (data.data == null || TextUtils.isEmpty(data.data.get("tip"))) {
                        //提示内容为空就是取消订单成功了
                        mView.get().onCancleOrder(order, new LoadingResult(LoadingState.STATE_EMPTY, data.getMsg()));
                    } else {
                        mView.get().onCancleOrder(order, new LoadingResult(LoadingState.STATE_SUCCESS, data.data.get("tip")));
                    }
                } else {
                    mView.get().onCancleOrder(null, new LoadingResult(LoadingState.STATE_ERROR, data.getMsg()));
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void getCancleInfo(String orderNo) {
        // Errors and non-200 codes are dropped, so the view hears nothing and the cancellation
        // does not proceed.
        mModel.getCancleInfo(orderNo, new RetrofitCallback<HttpResult<Map<String, String>>>() {

            @Override
            public void onError(RetrofitThrowable throwable) {

            }

            @Override
            public void onNext(HttpResult<Map<String, String>> result) {
                if (result.code == 200) {
                    // result.data must be non-null on a 200 code. A missing penalSum key yields
                    // null, which the fragment treats like an empty amount.
                    mView.get().onCancleInfo(result.data.get("penalSum"), new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void onResult(int pageNo, OrderData data, LoadingResult result) {
        // Page 1 marks a refresh, because refresh always requests page 1.
        if (pageNo == 1) {
            mView.get().onRefresh(data, result);
        } else {
            mView.get().onLoadMore(data, result);
        }
    }
}
