/*
 * Stand-in for okhttputils (com.zhy.http.okhttp, not served): a POST whose parameters go in a
 * form-encoded body.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    @Override
    public RequestCall build() {
        HttpUrl parsed = HttpUrl.parse(url);
        // Unlike okhttputils, which throws for a URL OkHttp cannot parse, this stub keeps the
        // error and reports it through onError.
        if (parsed == null) {
            return new RequestCall(null, id, new IllegalArgumentException("bad url: " + url));
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey() != null) {
                body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(parsed).post(body.build());
        RequestCall.addHeaders(builder, headers);
        return new RequestCall(builder.build(), id, null);
    }
}
