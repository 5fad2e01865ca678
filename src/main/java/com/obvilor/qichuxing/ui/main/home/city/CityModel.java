/*
 * Fetches the city list from the API service. The observable and a CatchSubscriber wrapping the
 * caller's callback go to RetrofitManager.load, which delivers the response.
 */
package com.obvilor.qichuxing.ui.main.home.city;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

public class CityModel implements CityContract.Model {
    @Override
    public void getCities(Callback<HttpResult<CityData>> callback) {
        Observable<HttpResult<CityData>> cities = RetrofitManager.getInstance().getApiService().getCities();
        CatchSubscriber<HttpResult<CityData>> subscriber = new CatchSubscriber<>(callback);
        RetrofitManager.getInstance().load(cities, subscriber);
    }
}
