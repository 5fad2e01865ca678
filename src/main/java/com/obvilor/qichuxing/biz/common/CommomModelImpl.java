/*
 * Sends one JSON POST per call over the OkHttp client held by RetrofitManager and sorts each reply
 * into one of the three DataListener outcomes. The URL comes from the request code, and the
 * blocking call is wrapped in a deferred Observable. RetrofitManager.load subscribes it with an
 * Observer that reads the reply's "code" field to choose onSuccess or onError, and any thrown
 * failure becomes onFailure.
 */
package com.obvilor.qichuxing.biz.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obvilor.qichuxing.BuildConfig;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.util.StringUtils;

import java.util.HashMap;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Model side of the common contract: one POST request per call, answered through the listener.
 */
public class CommomModelImpl implements CommonContract.CommonModel {
    private Context mContext;

    public CommomModelImpl(Context context) {
        mContext = context;
    }


    @Override
    public void commonModel(String requestCode, HashMap<String,String> map, final DataListener<String> listener) {
        // requestCode is the path (relative to BuildConfig.URL) or a full URL; the map goes as a
        // JSON body. Envelope code 200 (or a body without one) -> onSuccess with the body,
        // another code -> onError, no answer -> onFailure; all on the main thread.
        String url = requestCode.startsWith("http") ? requestCode
                : BuildConfig.URL + "/" + (requestCode.startsWith("/") ? requestCode.substring(1) : requestCode);
        // A null map is sent as {}, so the body is always a JSON object; the url built above maps
        // both "order/list" and "/order/list" to BuildConfig.URL + "/order/list", and uses a value
        // starting with "http" unchanged.
        final Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map == null ? new HashMap<String, String>() : map)))
                .build();
        // fromCallable delays the blocking execute until subscription, so nothing is sent before
        // load subscribes.
        Observable<String> observable = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // try-with-resources closes the response once the body is read; a missing body
                // yields "", and an IOException from execute ends the stream in onError.
                try (Response response = RetrofitManager.getInstance().getOkHttpClient().newCall(request).execute()) {
                    ResponseBody body = response.body();
                    return body == null ? "" : body.string();
                }
            }
        });
        RetrofitManager.getInstance().load(observable, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String body) {
                ErrorBean errorBean = null;
                try {
                    // For example, {"code":200} or {"data":1} goes to onSuccess, and
                    // {"code":401,"msg":"x"} goes to onError with 401 and "x"; a JSON array or
                    // non-JSON text throws here and is passed on as success, and an empty body
                    // parses to null and is passed on as well.
                    JsonObject envelope = new Gson().fromJson(body, JsonObject.class);
                    if (envelope != null && envelope.has("code") && envelope.get("code").getAsInt() != 200) {
                        errorBean = new ErrorBean();
                        errorBean.setCode(envelope.get("code").getAsInt());
                        errorBean.setMsg(envelope.has("msg") && !envelope.get("msg").isJsonNull() ? envelope.get("msg").getAsString() : null);
                    }
                } catch (RuntimeException e) {
                    // Not an envelope: handed over as it is.
                }
                if (errorBean != null) {
                    listener.onError(errorBean);
                } else {
                    listener.onSuccess(body);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Falls back to the Str_net_available text when the throwable has no message.
                listener.onFailure(e.getMessage() != null ? e.getMessage() : StringUtils.getString(R.string.Str_net_available));
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
