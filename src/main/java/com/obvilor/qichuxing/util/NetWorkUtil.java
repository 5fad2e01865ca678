/*
 * Reports whether the device has a connected network right now, using the connectivity service
 * from the application instance so callers need no context.
 */
package com.obvilor.qichuxing.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvilor.qichuxing.AppApplication;

/**
 * 网络状态
 */
public class NetWorkUtil {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetWorkConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline instead of failing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
