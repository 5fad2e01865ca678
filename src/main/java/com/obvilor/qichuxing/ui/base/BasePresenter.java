/*
 * Base MVP presenter that holds a model and a weakly referenced view; attach() must run before
 * requests, so that onStart finds a view. RetrofitCallback is the base for request callbacks. Its
 * constructors decide whether show and dismiss drive a progress dialog on the given activity. Its
 * onStart cancels a request with a RetrofitThrowable when the network is down or the view is gone.
 */
package com.obvilor.qichuxing.ui.base;

import android.app.Activity;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.util.NetWorkUtil;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.lang.ref.WeakReference;

/**
 * Presenter的基类
 */
public abstract class BasePresenter<K extends BaseView, V extends BaseModel> {

    protected V mModel;
    /**
     * A WeakReference, so a presenter that outlives its view does not keep the view from being
     * collected.
     */
    protected WeakReference<K> mView;

    /**
     * MVP模式的接口间需要进行绑定和解绑
     *
     * @param v 方便管理
     */
    public void attach(K v) {
        mView = new WeakReference<>(v);
    }

    /**
     * 释放资源,防止内存泄漏问题
     */
    public void detachView() {
        // Only a live view is cleared. If the referent was already collected, mView keeps the
        // empty reference, which isNull() still reports as no view.
        if (this.mView != null && mView.get() != null) {
            this.mView.clear();
            this.mView = null;
        }
        if (mModel != null) {
            mModel = null;
        }
    }

    private boolean isNull() {
        return mView == null || mView.get() == null;
    }

    @SuppressWarnings("unused")
    public abstract class RetrofitCallback<T> implements Callback<T> {

        private WeakReference<Activity> mActivityRef;
        /**
         * False for the no-arg constructor, so show and dismiss then do nothing.
         */
        private boolean isShow = false;

        public RetrofitCallback() {

        }

        public RetrofitCallback(Activity activity, boolean isShow) {
            this.mActivityRef = new WeakReference<>(activity);
            this.isShow = isShow;
        }

        public RetrofitCallback(BaseView view, boolean isShow) {
            this(view != null ? view.getActivity() : null, isShow);
        }

        @Override
        public void show() {
            if (isShow) {
                SYSDiaLogUtils.showProgressDialog(mActivityRef.get(), SYSDiaLogUtils.SYSDiaLogType.DefaultTpye, StringUtils.getString(R.string.Str_loading), false, null);
            }
        }

        @Override
        public void dismiss() {
            if (isShow) {
                SYSDiaLogUtils.dismissProgress();
            }
        }

        /**
         * 在请求之前调用,检查网络状态及View是否为空
         *
         * @return RetrofitThrowable  异常, 为null时继续请求
         */
        @Override
        public RetrofitThrowable onStart() {
            // The network is checked first, so with no connection and no view the result is
            // STATE_NO_NET. Each failure is shown as a toast before it is returned.
            if (!NetWorkUtil.isNetWorkConnected()) {
                RetrofitThrowable throwable = new RetrofitThrowable();
                throwable.mLoadingState = LoadingState.STATE_NO_NET;
                throwable.msg = StringUtils.getString(R.string.Str_check_network_please);

                ToastUtils.showSingle(throwable.msg);
                return throwable;
            }

            if (isNull()) {
                RetrofitThrowable throwable = new RetrofitThrowable();
                throwable.mLoadingState = LoadingState.STATE_ERROR;
                throwable.msg = "mView is null";

                ToastUtils.showSingle(throwable.msg);
                return throwable;
            }


            return null;
        }
    }
}
