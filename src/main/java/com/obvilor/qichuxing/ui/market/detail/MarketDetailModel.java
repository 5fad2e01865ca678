/*
 * Turns each request into a JSON body and starts it through RetrofitManager, with a
 * CatchSubscriber relaying the reply or error to the caller's Callback. Each method builds a map
 * of strings, serialises it with Gson, wraps it in a UTF-8 JSON RequestBody and asks the shared
 * API service for the matching Observable. It then passes that Observable to load; nothing is
 * returned, so results arrive only through the callback.
 */
package com.obvilor.qichuxing.ui.market.detail;

import com.google.gson.Gson;
import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.market.calculator.MarketCalculatorBackEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MarketDetailModel implements MarketDetailContract.Model {
    @Override
    public void getDetail(String goodsId, String userId, Callback<HttpResult<MarketDetailEntity>> callback) {
        Map<String, String> map = new HashMap<>();
        // The detail and like requests send the goods id under the key goodId, while getProceeds
        // uses goodsId, and each key has to match what its own endpoint reads.
        map.put("goodId", goodsId);
        map.put("userId", userId);

        // HashMap does not fix its key order, so the order of keys in the JSON may vary from one
        // request to another.
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable o_data = RetrofitManager.getInstance().getApiService().marketDetail(body);
        RetrofitManager.getInstance().load(o_data, new CatchSubscriber<>(callback));
    }

    @Override
    public void doLike(String goodsId, String userId, int isLike, Callback<HttpResult<String>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("goodId", goodsId);
        map.put("userId", userId);
        // isLike is sent as a JSON string, so 1 goes out as "1" and not as a number.
        map.put("isLike", String.valueOf(isLike));

        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable o_data = RetrofitManager.getInstance().getApiService().doLike(body);
        RetrofitManager.getInstance().load(o_data, new CatchSubscriber<>(callback));
    }

    @Override
    public void getProceeds(String goodsId, String cityId, Callback<HttpResult<MarketCalculatorBackEntity>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("cityId", cityId);
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable o_data = RetrofitManager.getInstance().getApiService().marketProceeds(body);
        RetrofitManager.getInstance().load(o_data, new CatchSubscriber<>(callback));
    }
}
