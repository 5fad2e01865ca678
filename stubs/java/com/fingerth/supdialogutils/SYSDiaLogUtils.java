/*
 * Stand-in for SYSDiaLogUtils (com.fingerth.supdialogutils, not served): one shared progress
 * dialog at a time. showProgressDialog shows a spinner with a message (layout/sysdialog_progress);
 * showProgressBar shows a horizontal bar with its percentage (layout/sysdialog_progress_bar) that
 * setProgressBar moves; dismissProgress closes whichever is open. A new dialog replaces the open
 * one; nothing shows for a missing or finishing activity.
 */
package com.fingerth.supdialogutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvilor.qichuxing.R;

public class SYSDiaLogUtils {

    public enum SYSDiaLogType {
        /** A spinning indicator with the message. */
        DefaultTpye,
        /** A horizontal bar with the message and its percentage. */
        RoundWidthNumberProgressBar
    }

    private static Dialog sDialog;
    private static ProgressBar sProgressBar;
    private static TextView sProgressNumber;

    private SYSDiaLogUtils() {
    }

    /**
     * Shows the message with a spinner (or with a bar for RoundWidthNumberProgressBar).
     * cancelable: whether back closes it; cancelListener (may be null) hears that.
     */
    public static void showProgressDialog(Activity activity, SYSDiaLogType type, String msg, boolean cancelable,
                                          DialogInterface.OnCancelListener cancelListener) {
        show(activity, type, msg, cancelable, cancelListener);
    }

    /** Shows the message with a bar at 0 %; it cannot be cancelled. */
    public static void showProgressBar(Activity activity, SYSDiaLogType type, String msg) {
        show(activity, type, msg, false, null);
    }

    /** Moves the bar of showProgressBar to percent (0-100). */
    public static void setProgressBar(int percent) {
        int value = Math.max(0, Math.min(100, percent));
        if (sProgressBar != null) {
            sProgressBar.setProgress(value);
        }
        if (sProgressNumber != null) {
            sProgressNumber.setText(value + "%");
        }
    }

    public static void dismissProgress() {
        Dialog dialog = sDialog;
        sDialog = null;
        sProgressBar = null;
        sProgressNumber = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
            }
        }
    }

    private static void show(Activity activity, SYSDiaLogType type, String msg, boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        dismissProgress();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        boolean bar = type == SYSDiaLogType.RoundWidthNumberProgressBar;
        Dialog dialog = new Dialog(activity, R.style.sysdialog_style);
        dialog.setContentView(bar ? R.layout.sysdialog_progress_bar : R.layout.sysdialog_progress);
        TextView message = dialog.findViewById(R.id.sysdialog_message);
        message.setText(msg);
        message.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
        if (bar) {
            sProgressBar = dialog.findViewById(R.id.sysdialog_progress_bar);
            sProgressNumber = dialog.findViewById(R.id.sysdialog_progress_number);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        final Dialog shown = dialog;
        final DialogInterface.OnCancelListener listener = cancelListener;
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (sDialog == shown) {
                    sDialog = null;
                    sProgressBar = null;
                    sProgressNumber = null;
                }
                if (listener != null) {
                    listener.onCancel(d);
                }
            }
        });
        sDialog = dialog;
        if (bar) {
            setProgressBar(0);
        }
        dialog.show();
    }
}
