/*
 * A single no-argument callback for a retry action; implementers supply the reload.
 */
package com.obvilor.qichuxing.widget.loadingview;

/**
 * 重新加载
 */

public interface OnRetryListener {
    void onRetry();
}
