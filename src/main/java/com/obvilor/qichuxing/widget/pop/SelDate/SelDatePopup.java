/*
 * Shows a bottom popup of year, month, day, hour and half-hour wheels and reports the choice as
 * text. The constructor parses the default into the fields year, month, day, hour and minute,
 * derives the year range from it, fills the wheels with indexes computed from those fields, and
 * shows the same text in tvDate. Each wheel's listener posts to the main thread, maps the wheel
 * index back onto one of those fields, and refreshes the text. A year or month change also
 * rebuilds the day wheel. OK builds the result from the same fields through selectedDate() and
 * passes it to the callback.
 */
package com.obvilor.qichuxing.widget.pop.SelDate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvilor.qichuxing.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 底部弹出的日期时间滚轮：年 / 月 / 日 / 时 / 分(0 和 30 两档)，确定后以
 * "yyyy-MM-dd HH:mm"(不显示时间时 "yyyy-MM-dd"，不显示日时 "yyyy-MM")回调
 */
public class SelDatePopup extends PopupWindow {

    /**
     * Tried in this order: the longest pattern comes first because SimpleDateFormat.parse(String)
     * may stop before the end of the text, so "yyyy-MM" tried first would accept "yyyy-MM-dd
     * HH:mm" input and drop the day and time.
     */
    private static final String[] DEF_PATTERNS = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM"};
    // Later years offered after the current one (and after the default's year).
    private static final int YEARS_AHEAD = 3;
    // Earlier years offered when past dates are allowed.
    private static final int YEARS_BACK = 60;
    /**
     * The minute wheel gets 60 / MINUTE_STEP entries, from numbers(0, 30, 30): "00" and "30".
     */
    private static final int MINUTE_STEP = 30;

    @BindView(R.id.wv_year)
    WheelView<BaseWheelEntity> wvYear;
    @BindView(R.id.wv_month)
    WheelView<BaseWheelEntity> wvMonth;
    @BindView(R.id.wv_day)
    WheelView<BaseWheelEntity> wvDay;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.wv_hour)
    WheelView<BaseWheelEntity> wvHour;
    @BindView(R.id.wv_minute)
    WheelView<BaseWheelEntity> wvMinute;

    private Context context;
    private View view;
    private SelDateCallBack callBack;
    private boolean hideDay;
    private boolean showTime;
    // A selection is handled after the wheel's own callback has returned.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The year at index 0 of the year wheel; a year index converts as year = startYear + index.
     */
    private int startYear;
    /**
     * month is 1-based (1 to 12), day 1-based, hour 0 to 23, and minute a multiple of MINUTE_STEP.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    /**
     * @param allowPast 是否可选今年以前的年份
     * @param title     标题
     * @param defValue  默认选中的时间，格式 "yyyy-MM-dd HH:mm"(或 "yyyy-MM-dd"、"yyyy-MM")，
     *                  为空或无法解析时取当前时间；分钟向上取整到半点
     * @param hideDay   是否隐藏"日"滚轮
     * @param showTime  是否显示"时"、"分"滚轮
     */
    public SelDatePopup(Context context, boolean allowPast, String title, String defValue, boolean hideDay,
                        boolean showTime, SelDateCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        this.hideDay = hideDay;
        this.showTime = showTime;

        view = LayoutInflater.from(context).inflate(R.layout.widget_sel_date_popup, null);
        setContentView(view);
        // Must run before any wheel or tvDate is touched; it also wires onViewClicked to the
        // cancel and OK buttons.
        ButterKnife.bind(this, view);

        TextView tvTitle = view.findViewById(R.id.tv_sel_date_title);
        tvTitle.setText(title);
        wvDay.setVisibility(hideDay ? View.GONE : View.VISIBLE);
        wvHour.setVisibility(showTime ? View.VISIBLE : View.GONE);
        wvMinute.setVisibility(showTime ? View.VISIBLE : View.GONE);

        // Must come before the range below, which depends on the parsed year.
        initDefault(defValue);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Taking the minimum with the default's year keeps a past default on the wheel even when
        // allowPast is false.
        startYear = allowPast ? Math.min(currentYear, year) - YEARS_BACK : Math.min(currentYear, year);
        // With a default later than the current year, the range still runs YEARS_AHEAD past the
        // default, so its index stays valid.
        int endYear = Math.max(currentYear, year) + YEARS_AHEAD;
        initWheels(endYear);
        updateDateText();

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    /**
     * Reads the default time; minutes round up to the next half hour so the wheels can show it
     * (10:10 becomes 10:30, 10:40 becomes 11:00).
     */
    private void initDefault(String defValue) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(defValue)) {
            for (String pattern : DEF_PATTERNS) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                    // Non-lenient parsing rejects values such as month 13 instead of rolling them
                    // into the next year.
                    format.setLenient(false);
                    calendar.setTime(format.parse(defValue.trim()));
                    break;
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Worked example: 23:45 gives rest 15, and adding 15 minutes carries over to 00:00 of the
        // next day. At the last day of a year this carries into the next year, which is why the
        // range is computed after this step.
        int rest = calendar.get(Calendar.MINUTE) % MINUTE_STEP;
        if (rest != 0) {
            calendar.add(Calendar.MINUTE, MINUTE_STEP - rest);
        }
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added here and subtracted again in daysOfMonth.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    private void initWheels(int endYear) {
        wvYear.setData(numbers(startYear, endYear, 1, "%04d"));
        // setDefault takes the inverse of each listener's mapping: year - startYear, month - 1,
        // day - 1, hour, and minute / MINUTE_STEP (0 or 1).
        wvYear.setDefault(year - startYear);
        wvMonth.setData(numbers(1, 12, 1, "%02d"));
        wvMonth.setDefault(month - 1);
        // Sized to the default's month, so a February default gets 28 or 29 entries.
        wvDay.setData(numbers(1, daysOfMonth(year, month), 1, "%02d"));
        wvDay.setDefault(day - 1);
        wvHour.setData(numbers(0, 23, 1, "%02d"));
        wvHour.setDefault(hour);
        wvMinute.setData(numbers(0, 60 - MINUTE_STEP, MINUTE_STEP, "%02d"));
        wvMinute.setDefault(minute / MINUTE_STEP);

        wvYear.setOnSelectListener(new WheelSelectListener() {
            @Override
            void onSelected(int id) {
                year = startYear + id;
                // A new year can change February's length, and a new month can change any month's
                // length.
                resetDays();
            }
        });
        wvMonth.setOnSelectListener(new WheelSelectListener() {
            @Override
            void onSelected(int id) {
                month = id + 1;
                resetDays();
            }
        });
        wvDay.setOnSelectListener(new WheelSelectListener() {
            @Override
            void onSelected(int id) {
                day = id + 1;
            }
        });
        wvHour.setOnSelectListener(new WheelSelectListener() {
            @Override
            void onSelected(int id) {
                hour = id;
            }
        });
        wvMinute.setOnSelectListener(new WheelSelectListener() {
            @Override
            void onSelected(int id) {
                minute = id * MINUTE_STEP;
            }
        });
    }

    /**
     * Builds the labels from `from` to `to` inclusive, stepping by `step`; from greater than to
     * gives an empty list.
     */
    private static List<BaseWheelEntity> numbers(int from, int to, int step, String format) {
        List<BaseWheelEntity> list = new ArrayList<>();
        for (int i = from; i <= to; i += step) {
            list.add(new BaseWheelEntity(String.format(Locale.US, format, i)));
        }
        return list;
    }

    private static int daysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year and month set below decide the
        // actual maximum.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The day wheel follows the chosen month's length; a day past the end moves to the last day
     * (31 March to 30 April).
     */
    private void resetDays() {
        int days = daysOfMonth(year, month);
        // With an unchanged length the day wheel keeps its data and position.
        if (wvDay.getListSize() == days) {
            return;
        }
        // Clamps before the rebuild so the index passed to setDefault fits the new list.
        day = Math.min(day, days);
        wvDay.resetData(numbers(1, days, 1, "%02d"));
        wvDay.setDefault(day - 1);
    }

    private String selectedDate() {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format(Locale.US, "%04d-%02d", year, month));
        if (!hideDay) {
            builder.append(String.format(Locale.US, "-%02d", day));
        }
        if (showTime) {
            builder.append(String.format(Locale.US, " %02d:%02d", hour, minute));
        }
        return builder.toString();
    }

    private void updateDateText() {
        tvDate.setText(selectedDate());
    }

    /**
     * 从底部弹出
     */
    public void show() {
        Activity activity = findActivity(context);
        // showAtLocation needs a live Activity window, so a context with no Activity, or a
        // finishing one, leaves the popup unshown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private static Activity findActivity(Context context) {
        // Unwraps the ContextWrapper chain; a chain that ends without reaching an Activity yields
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                dismiss();
                if (callBack != null) {
                    // Reads the fields after dismiss(); they hold the last selection that has run
                    // on the main thread.
                    callBack.selDate(selectedDate());
                }
                break;
        }
    }

    /**
     * Takes a wheel's final choice onto the main thread and shows the new date.
     */
    private abstract class WheelSelectListener implements WheelView.OnSelectListener<BaseWheelEntity> {
        @Override
        public void endSelect(final int id, BaseWheelEntity keyValue) {
            // Negative ids are dropped before anything is posted.
            if (id < 0) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSelected(id);
                    updateDateText();
                }
            });
        }

        @Override
        public void selecting(int id, String text) {
        }

        /**
         * Maps a wheel index onto one of the outer fields; the refresh of the text follows in
         * endSelect.
         */
        abstract void onSelected(int id);
    }

    /**
     * 选择结果回调
     */
    public interface SelDateCallBack {
        void selDate(String date);
    }
}
