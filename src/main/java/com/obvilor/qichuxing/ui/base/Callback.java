package com.obvilor.qichuxing.ui.base;

import com.obvilor.qichuxing.network.RetrofitThrowable;

/**
 * Retrofit的回调
 *
 */

@SuppressWarnings("unused")
public interface Callback<T> {

    /**
     * show and dismiss are paired around a request, and an implementation may make both do
     * nothing.
     */
    void show(); //显示loadingView

    void dismiss(); //删除loadingView

    //开始请求...(return null 会正常请求,不为null会退出请求)
    RetrofitThrowable onStart();

    //请求成功
    void onNext(T t);

    //请求完成
    void onCompleted();

    //请求错误
    void onError(RetrofitThrowable e);

}
