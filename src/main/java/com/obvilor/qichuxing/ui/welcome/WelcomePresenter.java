/*
 * Turns raw HTTP results into view callbacks. It builds a RetrofitCallback for each request,
 * passes it to the WelcomeModel created in the constructor, and forwards the outcome to the view
 * it holds.
 */
package com.obvilor.qichuxing.ui.welcome;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.main.home.HotCar;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.List;
import java.util.Map;

public class WelcomePresenter extends WelcomeContract.Presenter {

    public WelcomePresenter() {
        mModel = new WelcomeModel();
    }

    @Override
    public void startUp(String uuid, String cityCode) {
        RetrofitCallback<HttpResult<List<HotCar>>> retrofitCallback = new RetrofitCallback<HttpResult<List<HotCar>>>() {
            @Override
            public void onError(RetrofitThrowable t) {
                // On a network error the view gets a null list with STATE_ERROR and the error
                // message.
                mView.get().onStartUp(null, new LoadingResult(LoadingState.STATE_ERROR, t.getMessage()));
            }

            @Override
            public void onNext(HttpResult<List<HotCar>> httpResult) {
                // Success needs all three conditions; code 200 with an empty list is still
                // reported as an error, together with the server's message.
                if (httpResult.code == 200 && httpResult.data != null && httpResult.data.size() > 0) {
                    mView.get().onStartUp(httpResult.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().onStartUp(httpResult.data, new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));
                }
            }

            @Override
            public void onCompleted() {
            }
        };
        mModel.startUp(uuid, cityCode, retrofitCallback);
    }

    @Override
    public void getSystemTime() {
        RetrofitCallback<HttpResult<Map<String, Long>>> retrofitCallback = new RetrofitCallback<HttpResult<Map<String, Long>>>() {
            @Override
            public void onError(RetrofitThrowable t) {
                // A failed request reports 0, which the view reads as "skip the clock check".
                mView.get().onTime(0L);
            }

            @Override
            public void onNext(HttpResult<Map<String, Long>> httpResult) {
                // Reads the "currentTime" entry of the response map; a missing map or key becomes
                // 0 as well.
                Long currentTime = httpResult.data != null ? httpResult.data.get("currentTime") : null;
                mView.get().onTime(currentTime != null ? currentTime : 0L);
            }

            @Override
            public void onCompleted() {
            }
        };
        mModel.getSystemTime(retrofitCallback);
    }
}
