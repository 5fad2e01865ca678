/*
 * Fetches payment parameters through PayModel and reports them to the payment view. A code of 200
 * sends the map with STATE_SUCCESS to onAliPay or onWxPay. Any other code sends the server message
 * to onGetPayError, so the view never receives a non-success state from here.
 */
package com.obvilor.qichuxing.ui.main.home.pay;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.Map;

/**
 * Network errors in both requests are passed to the view as an error message.
 */
public class PayPresenter extends PayContract.Presenter {
    public PayPresenter() {
        // Created in the constructor so mModel exists before either request runs.
        mModel = new PayModel();
    }

    @Override
    public void getAliPay(String orderNo) {
        // Both requests read mView.get().getActivity() when they start and pass true as the
        // callback's flag, for Alipay and WeChat alike.
        mModel.getAliPay(orderNo, new RetrofitCallback<HttpResult<Map<String, String>>>(mView.get()
                .getActivity(),true) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onGetPayError(e.getMessage());
            }

            @Override
            public void onNext(HttpResult<Map<String, String>> orderInfo) {
                if (orderInfo.code == 200) {
                    mView.get().onAliPay(orderInfo.data, new LoadingResult(LoadingState.STATE_SUCCESS,
                            "success"));
                }else{
                    // The server's message is shown through the view's blocking dialog, which
                    // leaves the screen on confirmation.
                    mView.get().onGetPayError(orderInfo.getMsg());
                }
            }
        });
    }

    @Override
    public void getWxPay(String orderNo) {
        mModel.getWxPay(orderNo, new RetrofitCallback<HttpResult<Map<String, String>>>(mView.get()
                .getActivity(),true) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onGetPayError(e.getMessage());
            }

            @Override
            public void onNext(HttpResult<Map<String, String>> orderInfo) {
                if (orderInfo.code == 200) {
                    mView.get().onWxPay(orderInfo.data, new LoadingResult(LoadingState.STATE_SUCCESS,
                            "success"));
                }else{
                    mView.get().onGetPayError(orderInfo.getMsg());
                }
            }
        });
    }
}
