/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, not served): a date/time picker
 * of six wheels (layout/pickerview_time: year, month, day, hour, R.id.min, second; setType hides
 * some). The year wheel runs over the range's years (1900-2100 without a range), month 1-12,
 * day 1 to the month's length, hour 0-23, minute and second 0-59. Confirm reports the date made
 * of year, month, day and hour values and of the minute and second wheels' row indexes (so an
 * app that refills the minute wheel gets the row it chose), then closes.
 */
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.obvilor.qichuxing.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHours;
    private WheelView wvMinutes;
    private WheelView wvSeconds;
    private int startYear;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        // The app reaches the wheels (getDialogContainerLayout) before show(), so build now.
        ensureViews();
    }

    @Override
    protected ViewGroup inflatePanel(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.pickerview_time, null, false);
    }

    @Override
    protected void initWheels(ViewGroup panel) {
        wvYear = panel.findViewById(R.id.pickerview_year);
        wvMonth = panel.findViewById(R.id.pickerview_month);
        wvDay = panel.findViewById(R.id.pickerview_day);
        wvHours = panel.findViewById(R.id.pickerview_hour);
        wvMinutes = panel.findViewById(R.id.min);
        wvSeconds = panel.findViewById(R.id.pickerview_second);
        WheelView[] wheels = {wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds};
        String[] labels = {mPickerOptions.labelYear, mPickerOptions.labelMonth, mPickerOptions.labelDay,
                mPickerOptions.labelHours, mPickerOptions.labelMinutes, mPickerOptions.labelSeconds};
        boolean[] type = mPickerOptions.type;
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = wheels[i];
            wheel.setVisibility(type != null && type.length > i && type[i] ? View.VISIBLE : View.GONE);
            wheel.setTextSize(mPickerOptions.textSizeContent);
            wheel.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
            wheel.setCyclic(mPickerOptions.cyclic);
            wheel.isCenterLabel(mPickerOptions.isCenterLabel);
            wheel.setLabel(labels[i]);
        }

        startYear = mPickerOptions.startDate != null ? mPickerOptions.startDate.get(Calendar.YEAR) : DEFAULT_START_YEAR;
        int endYear = mPickerOptions.endDate != null ? mPickerOptions.endDate.get(Calendar.YEAR) : DEFAULT_END_YEAR;
        if (endYear < startYear) {
            endYear = startYear;
        }
        Calendar date = mPickerOptions.date != null ? mPickerOptions.date : Calendar.getInstance();
        int year = Math.max(startYear, Math.min(endYear, date.get(Calendar.YEAR)));

        wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));
        wvYear.setCurrentItem(year - startYear);
        // The month wheel always offers 1 to 12 and the day wheel the whole month, even in the
        // range's first and last year. The library's picker limits the months and days in those
        // years to the start and end dates.
        wvMonth.setAdapter(new NumericWheelAdapter(1, 12));
        wvMonth.setCurrentItem(date.get(Calendar.MONTH));
        wvDay.setAdapter(new NumericWheelAdapter(1, daysOf(year, date.get(Calendar.MONTH))));
        wvDay.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
        wvHours.setAdapter(new NumericWheelAdapter(0, 23));
        wvHours.setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        wvMinutes.setAdapter(new NumericWheelAdapter(0, 59));
        wvMinutes.setCurrentItem(date.get(Calendar.MINUTE));
        wvSeconds.setAdapter(new NumericWheelAdapter(0, 59));
        wvSeconds.setCurrentItem(date.get(Calendar.SECOND));

        OnItemSelectedListener monthLength = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int day = wvDay.getCurrentItem();
                wvDay.setAdapter(new NumericWheelAdapter(1,
                        daysOf(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem())));
                wvDay.setCurrentItem(day);
            }
        };
        wvYear.setOnItemSelectedListener(monthLength);
        wvMonth.setOnItemSelectedListener(monthLength);
    }

    private static int daysOf(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The selected time, as reported on confirm. */
    private Date getTime() {
        int year = startYear + wvYear.getCurrentItem();
        int month = wvMonth.getCurrentItem();
        int day = Math.min(wvDay.getCurrentItem() + 1, daysOf(year, month));
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, wvHours.getCurrentItem(), wvMinutes.getCurrentItem(), wvSeconds.getCurrentItem());
        return c.getTime();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getTime(), null);
        }
    }
}
