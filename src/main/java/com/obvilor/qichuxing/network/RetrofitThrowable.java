/*
 * Checked error that pairs a loading-view state with a message, so a caller can show the text and
 * switch the loading view together.
 */
package com.obvilor.qichuxing.network;

import android.text.TextUtils;

import com.obvilor.qichuxing.widget.loadingview.LoadingState;

public class RetrofitThrowable extends Throwable {

    public String msg;
    public LoadingState mLoadingState;

    public RetrofitThrowable() {
    }

    /**
     * Falls back to Throwable's own message when msg is null or empty; neither constructor sets
     * that, so the result is then null.
     */
    @Override
    public String getMessage() {
        if (TextUtils.isEmpty(msg))
            return super.getMessage();
        return msg;
    }

    public RetrofitThrowable(LoadingState mLoadingState, String msg) {
        this.mLoadingState = mLoadingState;
        this.msg = msg;
    }

    public LoadingState getmLoadingState() {
        return mLoadingState;
    }

    public void setmLoadingState(LoadingState mLoadingState) {
        this.mLoadingState = mLoadingState;
    }
}
