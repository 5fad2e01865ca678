package com.obvilor.qichuxing.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvilor.qichuxing.AppApplication;

/**
 * Toast 工具类
 */
public final class ToastUtils {

    /**
     * Touched only on the main thread (see the check below), so these need no lock.
     */
    private static Toast sToast;
    private static Context sToastContext;
    private static Handler sMainHandler;

    private ToastUtils() {
    }

    /**
     * Shows a short toast through one reused Toast, so a new message replaces the one on screen
     * instead of queueing behind it. Empty messages are not shown. May be called from any thread.
     */
    public static void showSingle(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Toasts are made and shown on the main thread. Calls from other threads are posted there
        // and run again as a fresh call.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The lock makes two background threads create only one handler.
            synchronized (ToastUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showSingle(msg);
                }
            });
            return;
        }
        Context context = AppApplication.getInstance();
        // A toast made for an earlier application instance is not reused.
        if (sToast == null || sToastContext != context) {
            sToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            sToastContext = context;
        } else {
            sToast.setText(msg);
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        sToast.show();
    }
}
