/*
 * Stand-in for okhttputils (com.zhy.http.okhttp, not served): one built request; execute()
 * sends it asynchronously through the shared OkHttp client and reports to the callback on the
 * main thread. A non-2xx answer, a network failure or a parse failure goes to onError.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request mRequest;
    private final int mId;
    private final Exception mBuildError;

    public RequestCall(Request request, int id, Exception buildError) {
        mRequest = request;
        mId = id;
        mBuildError = buildError;
    }

    public static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null) {
                builder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
            }
        }
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // In this stub, a failed URL parse reaches the callback's onError on the main thread with
        // a null Call, where okhttputils would throw.
        if (mRequest == null) {
            if (callback != null) {
                utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(null, mBuildError, mId);
                    }
                });
            }
            return;
        }
        // This stub never calls the callback's onBefore, onAfter or inProgress, which okhttputils
        // calls around and during a request.
        utils.getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (callback == null) {
                    return;
                }
                utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, mId);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, mId);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, mId);
                        }
                    });
                } catch (final Exception e) {
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, mId);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
