/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, not served): the time picker's
 * confirm callback. The date's minute (and second) is the index of the selected row of that
 * wheel, so a minute wheel the app refills (DialogUtils: rows 0 and 30) reports 0 or 1.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
