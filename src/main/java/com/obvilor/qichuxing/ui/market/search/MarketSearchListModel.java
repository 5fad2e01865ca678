/*
 * Turns the market screen's requests into calls on the shared Retrofit API service and hands the
 * resulting observables to RetrofitManager, with the caller's Callback wrapped in a
 * CatchSubscriber. Search and like requests build a string map, serialize it with Gson and send it
 * as an application/json body. The brand request sends no body. The model keeps no state, so each
 * call stands alone.
 */
package com.obvilor.qichuxing.ui.market.search;

import com.google.gson.Gson;
import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.market.screening.NetDataListDataEntity;
import com.obvilor.qichuxing.util.CheckUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MarketSearchListModel implements MarketSearchListContract.Model {
    @Override
    public void getSearchList(String cityID, String brandID, String seriesID, String start, String end, String keyWord, String moneyStart, String moneyEnd, String bidderID, String isDesc, String index, String size, Callback<HttpResult<MarketSearchEntity>> callback) {

        // Each key is added only when its value is not blank, so the JSON body holds just the
        // keys that have a value.
        Map<String, String> map = new HashMap<>();
        if (CheckUtil.isNotEmpty(cityID)) {
            map.put("cityId", cityID);
        }
        if (CheckUtil.isNotEmpty(brandID)) {
            map.put("brandId", brandID);
        }
        if (CheckUtil.isNotEmpty(seriesID)) {
            map.put("seriesId", seriesID);
        }


        if (CheckUtil.isNotEmpty(start)) {
            map.put("start", start);
        }

        if (CheckUtil.isNotEmpty(end)) {
            map.put("end", end);

        }

        if (CheckUtil.isNotEmpty(keyWord)) {
            map.put("keyWord", keyWord);
        }

        if (CheckUtil.isNotEmpty(moneyStart)) {
            map.put("moneyStart", moneyStart);

        }
        if (CheckUtil.isNotEmpty(moneyEnd)) {
            map.put("moneyEnd", moneyEnd);

        }

        if (CheckUtil.isNotEmpty(bidderID)) {
            // The bidder filter is sent under the key userId.
            map.put("userId", bidderID);

        }
        if (CheckUtil.isNotEmpty(isDesc)) {
            map.put("isDesc", isDesc);

        }
        if (CheckUtil.isNotEmpty(index)) {
            map.put("index", index);

        }
        if (CheckUtil.isNotEmpty(size)) {
            map.put("size", size);

        }


        // A HashMap gives no key order, so the key order in the JSON is unspecified. For example,
        // cityID "1" and index "0" with every other filter blank give {"cityId":"1","index":"0"},
        // with the two keys in either order.
        String route = new Gson().toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), route);

        Observable<HttpResult<MarketSearchEntity>> observable = RetrofitManager.getInstance().getApiService().marketSearch(requestBody);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }


    @Override
    public void doLike(String goodId, String userId, int isLike, Callback<HttpResult<String>> callback) {
        // Unlike the search, this has no blank check, so all three keys are put into the map.
        // isLike is sent as its decimal text, so 1 becomes "1".
        Map<String, String> map = new HashMap<>();
        map.put("goodId", goodId);
        map.put("userId", userId);
        map.put("isLike", String.valueOf(isLike));
        String route = new Gson().toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), route);

        Observable<HttpResult<String>> observable = RetrofitManager.getInstance().getApiService().doLike(requestBody);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }

    @Override
    public void loadBrand(boolean isShowPop, Callback<HttpResult<ArrayList<NetDataListDataEntity>>> callback) {
        Observable<HttpResult<ArrayList<NetDataListDataEntity>>> observable = RetrofitManager.getInstance().
                getApiService().loadBrand();
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));

    }

}
