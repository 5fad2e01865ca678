/*
 * Sends HTTP requests through OkHttpUtils and reports each response to the caller's
 * StringCallback. One shared instance keeps the application context, whose package name goes into
 * the User-Agent header. Both get methods send a JSON content type, that User-Agent and a token
 * header, and the second also adds query parameters. post sends form parameters with the fixed
 * headers from getHeader. Every method does nothing when the URL is null or empty.
 */
package com.obvilor.qichuxing.network.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class EglobalLoading {
    private static EglobalLoading httpmanger;
    private Context mContext;
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    private EglobalLoading(Context context){
        mContext = context;
    }

    /**
     * Double-checked lazy creation that locks on PreUtil.class, so it shares a lock with PreUtil.
     * Only the first caller's context is used, reduced to the application context so no Activity
     * is held.
     */
    public static EglobalLoading getInstance(Context context){
        if(httpmanger == null){
            synchronized (PreUtil.class){
                if(httpmanger == null){
                    httpmanger = new EglobalLoading(context.getApplicationContext());
                }
            }
        }
        return httpmanger;
    }

    public void get(String url,String token,StringCallback callback){
        if(TextUtils.isEmpty(url)){
            return;
        }
        final Map<String, String> headers = new HashMap<>(1);
        headers.put(HEADER_CONTENT_TYPE, "application/json; charset=utf-8");
        headers.put(HEADER_USER_AGENT, mContext.getPackageName());
        headers.put("token",token);

        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);

        builder.headers(headers);

        builder.build().execute(callback);
    }

    public void get(String url, String token, Map<String,String> params, StringCallback callback){
        if(TextUtils.isEmpty(url)){
            return;
        }
        final Map<String, String> headers = new HashMap<>(1);
        headers.put(HEADER_CONTENT_TYPE, "application/json; charset=utf-8");
        headers.put(HEADER_USER_AGENT, mContext.getPackageName());
        headers.put("token",token);

        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.headers(headers);
        builder.params(params);
        builder.build().execute(callback);
        Log.e("EglobalLoading",url);
    }

    /**
     * Unlike get, this sends no token or User-Agent. getHeader always returns two entries, so the
     * size check passes, and null params leave the form empty.
     */
    public void post(String url, HashMap<String, String> params, StringCallback callback) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        HashMap<String, String> header = getHeader();
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);
        if(header != null && header.size()>0){
            builder.headers(header);
        }
        if (params != null) {
            builder.params(params);
        }
        builder.build().execute(callback);

    }

    private static HashMap<String, String> getHeader() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json; charset=utf-8");
        map.put("appos", "android");
        return map;
    }
}
