/*
 * Sends the series request for one brand. The id is put into a map as a string and serialized with
 * Gson into a JSON body such as {"brandId":"12"}. That body goes to the shared Retrofit service's
 * loadSeries, and the response is delivered to the given callback through a CatchSubscriber.
 */
package com.obvilor.qichuxing.ui.market.selectVehicleSys;

import com.google.gson.Gson;
import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MarketVehicleSysSelectModel implements MarketVehicleSysSelectContract.Model {

    @Override
    public void loadSeries(int id, Callback<HttpResult<ArrayList<MarketVehicleSysSelectEntity>>> callback) {
        final Map<String, String> map = new HashMap<>();
        // Because the map holds strings, the id goes out as a JSON string rather than a number.
        map.put("brandId", String.valueOf(id));
        String body = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Observable<HttpResult<ArrayList<MarketVehicleSysSelectEntity>>> observable = RetrofitManager
                .getInstance().getApiService().loadSeries(requestBody);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
