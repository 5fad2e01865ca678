/*
 * Unchecked exception that carries a LoadingState and an optional message. getMessage returns msg
 * when it is non-empty and otherwise falls back to the superclass message, which is null because
 * none is passed up.
 */
package com.obvilor.qichuxing.widget.loadingview;

import android.text.TextUtils;

public class LoadingResult extends RuntimeException {
    public LoadingState mLoadingState;
    public String msg;

    public LoadingResult(LoadingState loadingState, String msg) {
        this.mLoadingState = loadingState;
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        return super.getMessage();
    }
}
