/*
 * Sends the favorites screen's requests to the server and returns their results only through the
 * caller's Callback. Both methods follow the same steps: they put their arguments into a map of
 * Strings, turn it into JSON with Gson, wrap it as a UTF-8 JSON RequestBody, get an Observable
 * from the shared RetrofitManager's API service, and pass it to load together with a
 * CatchSubscriber built around the callback. Neither method returns a value.
 */
package com.obvilor.qichuxing.ui.market.favorite;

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

/**
 * description：车市-我的收藏  model层
 */
public class MarketFavoriteListModel implements MarketFavoriteListContract.Model {
    @Override
    public void getFavoriteList(String userId, String index, String size, Callback<HttpResult<ArrayList<MarketFavoriteListEntity>>> callback) {
        // Every value goes into the map as a String, so index and size appear as JSON strings in
        // the body, for example {"index":"1","size":"10"}, not as numbers.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("index", index);
        map.put("size", size);

        String jsonString = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonString);

        Observable<HttpResult<ArrayList<MarketFavoriteListEntity>>> favoriteList =
                RetrofitManager.getInstance().getApiService().marketFavorites(body);

        RetrofitManager.getInstance().load(favoriteList,
                new CatchSubscriber<>(callback));
    }

    @Override
    public void doLike(String goodId, String userId, int isLike, Callback<HttpResult<String>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("goodId", goodId);
        map.put("userId", userId);
        // The int is converted so the map can stay Map<String, String>; an isLike of 1 is sent as
        // "1".
        map.put("isLike", String.valueOf(isLike));

        String jsonString = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonString);

        Observable<HttpResult<String>> favorite =
                RetrofitManager.getInstance().getApiService().doLike(body);

        RetrofitManager.getInstance().load(favorite,
                new CatchSubscriber<>(callback));
    }
}
