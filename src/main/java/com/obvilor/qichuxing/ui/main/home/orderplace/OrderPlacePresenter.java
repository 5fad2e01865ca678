/*
 * Turns the order-placing screen's requests into model calls and maps each HttpResult onto a View
 * callback. Code 200 counts as success. Other codes and network errors become error states for
 * reservation data and submissions, while failed order-count and command lookups report nothing.
 * Every request except queryOrder reads mView.get().getActivity() when it starts, so a view must
 * be attached before those methods are called.
 */
package com.obvilor.qichuxing.ui.main.home.orderplace;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.main.home.keysearch.SearchBean;
import com.obvilor.qichuxing.ui.main.order.bean.OrderDetail;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.Map;

public class OrderPlacePresenter extends OrderPlaceContract.Presenter {
    public OrderPlacePresenter() {
        // Builds the model here so mModel is set before any request method runs.
        mModel = new OrderPlaceModel();
    }

    @Override
    void getReseveBooks(SearchBean parame, boolean isBooking) {
        mModel.getReseveBooks(parame, new RetrofitCallback<HttpResult<BooKData>>(mView.get().getActivity(),
                isBooking) {
            @Override
            public void onNext(HttpResult<BooKData> booKData) {
                // Three outcomes: code 200 with data gives STATE_SUCCESS, code 200 with null data
                // gives STATE_EMPTY with the server message, and any other code gives STATE_ERROR
                // with null data, whatever the body held.
                if (booKData.getCode() == 200) {
                    if (booKData.data == null) {
                        mView.get().onReseveBooks(booKData.data, new LoadingResult(LoadingState.STATE_EMPTY,
                                booKData.getMsg()));
                    } else {
                        mView.get().onReseveBooks(booKData.data, new LoadingResult(LoadingState.STATE_SUCCESS,
                                "success"));
                    }

                } else {
                    mView.get().onReseveBooks(null, new LoadingResult(LoadingState.STATE_ERROR, booKData.getMsg
                            ()));
                }
            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onReseveBooks(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    @Override
    void submitOrder(OrderDetail parame) {
        // The flag is fixed at true here, where the other requests pass the caller's isBooking.
        mModel.submitOrder(parame, new RetrofitCallback<HttpResult<OrderDetail>>(mView.get().getActivity(),
                true) {
            @Override
            public void onNext(HttpResult<OrderDetail> orderDetail) {
                if (orderDetail.code == 200) {
                    mView.get().onOrderDetail(orderDetail.data, new LoadingResult(LoadingState.STATE_SUCCESS,
                            "success"));
                } else {
                    // On failure the returned data is still forwarded, so the view may receive a
                    // non-null order with an error state. A 504 code additionally calls onReFresh,
                    // after onOrderDetail.
                    mView.get().onOrderDetail(orderDetail.data, new LoadingResult(LoadingState.STATE_ERROR,
                            orderDetail.getMsg()));
                    if (orderDetail.code == 504){
                        mView.get().onReFresh();
                    }
                }
            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onOrderDetail(null, new LoadingResult(LoadingState.STATE_ERROR,
                        e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    void queryOrder() {
        // Uses the no-argument callback, and the view hears only of success: code 200, a non-null
        // map and an orderCount entry. For a data map of orderCount to 3 the view gets
        // onQueryOrder(3). A map without that key, any other code, or an error produces no call.
        mModel.queryOrder(new RetrofitCallback<HttpResult<Map<String, Integer>>>() {
            @Override
            public void onError(RetrofitThrowable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(HttpResult<Map<String, Integer>> orderDetail) {
                if (orderDetail.code == 200) {
                    if (orderDetail.data != null) {
                        Integer orderCount = orderDetail.data.get("orderCount");

                        if (orderCount != null) {
                            mView.get().onQueryOrder(orderCount);
                        }
                    }
                }

            }
        });
    }

    @Override
    void queryCommand(String command, boolean isBooking) {
        mModel.queryCommand(command, new RetrofitCallback<HttpResult>(mView.get().getActivity(), isBooking) {
            @Override
            public void onError(RetrofitThrowable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(HttpResult httpResult) {
                // The whole result goes to the view without checking its code, so the view must
                // judge success itself; network errors are dropped.
                mView.get().onQueryCommand(httpResult);
            }
        });
    }


}
