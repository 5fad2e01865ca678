/*
 * Issues the two network calls of the city garage list through the shared RetrofitManager: one
 * fetches a page of cars for a city, and the other removes a collection entry by product id. Each
 * builds an Observable from the API service and hands it to RetrofitManager.load, wrapped in a
 * CatchSubscriber that passes the results to the given callback.
 */
package com.obvilor.qichuxing.ui.main.garage.city;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.garage.GarageData;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CityModel implements CityContract.Model {
    @Override
    public void getMyCar(String cityId, int pageNuber, int pageSize, Callback<HttpResult<GarageData>> callback) {
        Observable<HttpResult<GarageData>> callApi = RetrofitManager.getInstance().getApiService().getMyCar(cityId, pageNuber, pageSize);
        RetrofitManager.getInstance().load(callApi, new CatchSubscriber<HttpResult<GarageData>>(callback));
    }

    @Override
    public void delCollection(int productId, Callback<HttpResult> callback) {
        Map<String, Object> params = new HashMap<>();
        // The delete request body is a map with the single key productId.
        params.put("productId", productId);
        Observable<HttpResult> callApi = RetrofitManager.getInstance().getApiService().delCollection(params);
        RetrofitManager.getInstance().load(callApi, new CatchSubscriber<HttpResult>(callback));
    }
}
