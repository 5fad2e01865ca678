/*
 * Requests Alipay or WeChat payment parameters for an order. Each method puts the order number in
 * a map, serializes it to JSON with Gson, encrypts the JSON with EncryptUtil.aesEncrypt and sends
 * the result as a plain-text UTF-8 body. It then passes the Observable to RetrofitManager's load
 * with a CatchSubscriber around the caller's callback.
 */
package com.obvilor.qichuxing.ui.main.home.pay;

import com.google.gson.Gson;
import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.util.EncryptUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PayModel implements PayContract.Model {
    @Override
    public void getAliPay(String orderNo, Callback<HttpResult<Map<String, String>>> htppResult) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        String json = new Gson().toJson(params);
        String encrypt = EncryptUtil.aesEncrypt(json);
        // The body is the encrypted string itself, not JSON, so the media type is text/plain.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8")
                , encrypt);

        Observable<HttpResult<Map<String, String>>> observable =
                RetrofitManager.getInstance().getApiService().getAliPayInfo(body);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(htppResult));
    }

    @Override
    public void getWxPay(String orderNo, Callback<HttpResult<Map<String, String>>> htppResult) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        // Only the WeChat request adds terminalType, sent as the number 1.
        params.put("terminalType",1);
        // Key order in the JSON follows HashMap iteration, not insertion order.
        String json = new Gson().toJson(params);
        String encrypt = EncryptUtil.aesEncrypt(json);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8")
                , encrypt);

        Observable<HttpResult<Map<String, String>>> observable =
                RetrofitManager.getInstance().getApiService().getWxPayInfo(body);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(htppResult));
    }
}
