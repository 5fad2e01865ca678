/*
 * Checks a date picked in a time picker against optional start and end bounds before passing it
 * on. onTimeSelect rounds the minute field and rejects a time outside the bounds with a toast and
 * a re-show of the stored dialog. Otherwise it hands the Calendar to the subclass's
 * onTimeSelect(Calendar). The bounds and the dialog are set beforehand through the constructors or
 * the setters.
 */
package com.obvilor.qichuxing.ui.main.home;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.util.DateUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;

public abstract class OnTimeListener implements OnTimeSelectListener {

    /**
     * Bounds are in epoch milliseconds, and null means that side is not checked.
     */
    protected Long mStartTime;
    protected Long mEndTime;
    protected Dialog mDialog;
    protected View mView;

    public OnTimeListener(View v, Long startTime, Long endTime) {
        mView = v;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public OnTimeListener(View v) {
        mView = v;
    }


    /**
     * Returns this so the two setters can be chained.
     */
    public OnTimeListener setStartTime(Long startTime) {
        mStartTime = startTime;
        return this;
    }

    public OnTimeListener setEndTime(Long endTime) {
        mEndTime = endTime;
        return this;
    }

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The picked minute value is multiplied by 30, so 1 becomes 30. A value of 2 becomes 60,
        // which the lenient default Calendar carries into the next hour at minute 0.
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) * 30);
        c.set(Calendar.SECOND, 0);

        long timeInMillis = c.getTimeInMillis();
        // Bounds are inclusive, so a time equal to mStartTime or mEndTime passes.
        if (mStartTime != null && timeInMillis < mStartTime) {
            String showTime = StringUtils.getString(R.string.Str_Setting_time_is_min) + DateUtils.formatOrderDetail(mStartTime);
            ToastUtils.showSingle(showTime);

            // The re-show is posted to the current thread's Looper, so it runs after this callback
            // returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog.show();
                    }
                }
            });
            return;
        }

        if (mEndTime != null && timeInMillis > mEndTime) {
            String showTime = StringUtils.getString(R.string.Str_Setting_time_is_max) + DateUtils.formatOrderDetail(mEndTime);
            ToastUtils.showSingle(showTime);

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog.show();
                    }
                }
            });
            return;
        }

        onTimeSelect(c);
    }

    public abstract void onTimeSelect(Calendar c);
}
