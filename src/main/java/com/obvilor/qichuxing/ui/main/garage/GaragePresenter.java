/*
 * Requests the city list through GarageModel and maps each outcome to a LoadingResult for the
 * view. Network failures and non-200 codes become STATE_ERROR with their message. A 200 reply with
 * at least one city becomes STATE_SUCCESS.
 */
package com.obvilor.qichuxing.ui.main.garage;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class GaragePresenter extends GarageContract.Presenter {
    public GaragePresenter() {
        mModel = new GarageModel();
    }

    @Override
    void getMyCity(boolean isShowLoading) {
        // isShowLoading is forwarded unchanged to RetrofitCallback along with the view's activity.
        mModel.getMyCity(new RetrofitCallback<HttpResult<GarageCity>>(mView.get().getActivity(), isShowLoading) {
            @Override
            public void onError(RetrofitThrowable throwable) {
                mView.get().onMyCity(null, new LoadingResult(LoadingState.STATE_ERROR, throwable.getMessage()));
            }

            @Override
            public void onNext(HttpResult<GarageCity> httpResult) {
                if (httpResult.getCode() == 200) {
                    // A 200 reply with null data, a null list or zero cities is STATE_EMPTY; data
                    // is still passed along and may be null.
                    if (httpResult.data != null && httpResult.data.cities != null && httpResult.data.cities.size() != 0)
                        mView.get().onMyCity(httpResult.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    else
                        mView.get().onMyCity(httpResult.data, new LoadingResult(LoadingState.STATE_EMPTY, "empty"));
                } else {
                    mView.get().onMyCity(null, new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
