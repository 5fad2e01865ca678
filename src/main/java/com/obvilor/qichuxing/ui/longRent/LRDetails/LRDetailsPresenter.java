/*
 * Runs the long-rent detail screen's requests through LRDetailsModel and turns each reply into a
 * call on the view. A reply with code 200 is reported as STATE_SUCCESS, and any other code as
 * STATE_ERROR carrying the server's message. The callbacks' start, show and dismiss hooks do
 * nothing, so no loading indicator is driven from here.
 */
package com.obvilor.qichuxing.ui.longRent.LRDetails;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class LRDetailsPresenter extends LRDetailsContract.Presenter {

    public LRDetailsPresenter() {
        // The model is fixed at construction; replies reach the screen through mView.
        mModel = new LRDetailsModel();
    }

    @Override
    public void getDetails(final String productNo) {
        mModel.getDetails(productNo, new Callback<HttpResult<LRDetailsEntity>>() {
            @Override
            public RetrofitThrowable onStart() {
                return null;
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                // On a failed request the view gets no entity, only the error message.
                mView.get().backDetails(null, new LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onNext(final HttpResult<LRDetailsEntity> result) {
                if (result.getCode() == 200) {
                    mView.get().backDetails(result.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    // A non-200 reply still passes along whatever data came back, so the view must
                    // not assume it is empty.
                    mView.get().backDetails(result.data, new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));

                }
            }

            @Override
            public void show() {
            }

            @Override
            public void dismiss() {
            }
        });
    }

    @Override
    public void commitSer(String productNo, String rentType, String cityId, String carLocation,
                          String contactPerson, String contactPhone, String carTime, String remark) {
        mModel.commitSer(productNo, rentType, cityId, carLocation, contactPerson, contactPhone, carTime, remark, new Callback<HttpResult>() {
            @Override
            public RetrofitThrowable onStart() {
                return null;
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                // A failed commit request only shows a toast; unlike getDetails, the view is not
                // called.
                ToastUtils.showSingle(throwable.getMessage());
            }

            @Override
            public void onNext(final HttpResult result) {
                if (result.getCode() == 200) {
                    // The whole HttpResult goes to the view, so the view can read the code and
                    // message itself.
                    mView.get().backCommit(result, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().backCommit(result, new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }

            @Override
            public void show() {
            }

            @Override
            public void dismiss() {
            }
        });
    }
}
