/*
 * Builds and sends the market screen's network requests. Each method puts its arguments into a
 * string map and serializes it to a JSON object with Gson. It posts that as an application/json
 * body to the marketRoot endpoint of the shared Retrofit service. The resulting Observable goes to
 * RetrofitManager.load with a CatchSubscriber wrapping the caller's callback, which is how results
 * and errors reach that callback. The three calls differ only in the values sent, and the feed
 * call adds pageSize.
 */
package com.obvilor.qichuxing.ui.market;

import com.google.gson.Gson;
import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MarketModel implements MarketContract.Model {
    /**
     * @param cityId   城市ID
     * @param userId   用户ID
     */
    @Override
    public void getFirstGoodsBanner(String cityId, int index, String userId, String slotId, Callback<HttpResult<MarketRootNoScrollGVEntity>> callback) {
        // Every value goes out as a JSON string, so an index of 3 is sent as "index":"3", not as a
        // number. A HashMap gives the keys no fixed order in the JSON.
        Map<String, String> params = new HashMap<>();
        params.put("cityId", cityId);
        params.put("index", String.valueOf(index));
        params.put("userId", userId);
        params.put("slotId", slotId);
        String json = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<HttpResult<MarketRootNoScrollGVEntity>> observable = RetrofitManager.getInstance().getApiService().marketRoot(requestBody);
        // The Observable describing the request is handed to load together with a CatchSubscriber
        // that routes its events to callback.
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }

    /**
     * Sends the same keys to the same endpoint as getFirstGoodsBanner, so only the argument values
     * tell the two requests apart.
     */
    @Override
    public void getFirstGoodsImg(String cityId, int index, String userId, String slotId, Callback<HttpResult<MarketRootNoScrollGVEntity>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cityId", cityId);
        params.put("index", String.valueOf(index));
        params.put("userId", userId);
        params.put("slotId", slotId);
        String json = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<HttpResult<MarketRootNoScrollGVEntity>> observable = RetrofitManager.getInstance().getApiService().marketRoot(requestBody);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }

    /**
     * Same as the other two calls except for the extra pageSize key.
     */
    @Override
    public void getFirstGoodsFeed(String cityId, int index, String userId, String slotId, int pageSize, Callback<HttpResult<MarketRootNoScrollGVEntity>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cityId", cityId);
        params.put("index", String.valueOf(index));
        params.put("userId", userId);
        params.put("slotId", slotId);
        // Converted to a string like index, so a page size of 10 is sent as "pageSize":"10".
        params.put("pageSize", String.valueOf(pageSize));

        String json = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<HttpResult<MarketRootNoScrollGVEntity>> observable = RetrofitManager.getInstance().getApiService().marketRoot(requestBody);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
