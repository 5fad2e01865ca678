/*
 * Sends the two long-rent network requests. Each method packs its arguments into a string map and
 * serializes it to JSON with Gson. It wraps the JSON as a UTF-8 request body, obtains an
 * Observable from the shared Retrofit API service, and hands it to RetrofitManager.load with a
 * CatchSubscriber that forwards outcomes to the caller's Callback.
 */
package com.obvilor.qichuxing.ui.longRent.LRDetails;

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

public class LRDetailsModel implements LRDetailsContract.Model {
    @Override
    public void getDetails(String productNo, Callback<HttpResult<LRDetailsEntity>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("productNo", productNo);
        String s = new Gson().toJson(params);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);

        Observable<HttpResult<LRDetailsEntity>> observable = RetrofitManager.getInstance().getApiService()
                .getLongRentProductDetail(body);
        // Nothing is returned; the outcome reaches the caller only through the callback wrapped
        // here.
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<LRDetailsEntity>>(callback));
    }


    @Override
    public void commitSer(String productNo, String rentType, String cityId, String carLocation, String contactPerson,
                          String contactPhone, String carTime, String remark, Callback<HttpResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("productNo", productNo);
        params.put("rentType", rentType);
        params.put("cityId", cityId);
        // The server keys for the pick-up place and time differ from the parameter names:
        // carLocation goes out as getCarlocation and carTime as getCarTime.
        params.put("getCarlocation", carLocation);
        params.put("contactPerson", contactPerson);
        params.put("contactPhone", contactPhone);
        params.put("getCarTime", carTime);
        params.put("remark", remark);
        // All eight values become one flat JSON object of string fields.
        String s = new Gson().toJson(params);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);

        Observable<HttpResult> observable = RetrofitManager.getInstance().getApiService()
                .getLongRentProductDetailCommit(body);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult>(callback));
    }


}
