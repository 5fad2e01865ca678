/*
 * Makes the two welcome network calls. Each one takes an Observable from the shared Retrofit API
 * service, wraps the caller's callback in a CatchSubscriber and hands both to
 * RetrofitManager.load, which drives the request. Results and errors reach the presenter only
 * through that callback.
 */
package com.obvilor.qichuxing.ui.welcome;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.home.HotCar;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class WelcomeModel implements WelcomeContract.Model {
    @Override
    public void getSystemTime(Callback<HttpResult<Map<String, Long>>> callback) {
        Observable observable = RetrofitManager.getInstance().getApiService().getSystemTime();
        CatchSubscriber subScriber = new CatchSubscriber(callback);
        RetrofitManager.getInstance().load(observable, subScriber);
    }

    @Override
    public void startUp(String uuid, String cityCode, Callback<HttpResult<List<HotCar>>> callback) {
        // uuid and cityCode are passed through unchanged to the API's startUp call.
        Observable observable = RetrofitManager.getInstance().getApiService().startUp(uuid, cityCode);
        CatchSubscriber subScriber = new CatchSubscriber(callback);
        RetrofitManager.getInstance().load(observable, subScriber);
    }
}
