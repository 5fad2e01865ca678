package com.obvilor.qichuxing.util;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.main.home.calender.Date;
import com.obvilor.qichuxing.ui.main.home.calender.Month;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期格式化
 * <p>
 * Every formatter takes epoch milliseconds. Texts are numeric, so they read the same in Chinese and
 * English, except formatHomeMonth (Chinese month/day) and getWeek (localized weekday).
 */
public final class DateUtils {

    /**
     * 一天的毫秒数
     */
    public static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * What parseLicence returns for a document valid without end ("长期"); the formatters show it
     * as that word again.
     */
    private static final String LONG_TERM = "长期";

    private DateUtils() {
    }

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat is made on every call because the class is not thread-safe.
        // Locale.US keeps the digits Western in any device language. The device's default time
        // zone applies.
        return new SimpleDateFormat(pattern, Locale.US).format(new java.util.Date(time));
    }

    /**
     * 06月12日
     */
    public static String formatHomeMonth(long time) {
        return format("MM月dd日", time);
    }

    /**
     * 06-12
     */
    public static String formatHomeMonth2(long time) {
        return format("MM-dd", time);
    }

    /**
     * 10:00
     */
    public static String formatHomeTime(long time) {
        return format("HH:mm", time);
    }

    /**
     * 2019-06-12 10:00
     */
    public static String formatOrderDetail(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 06-12 10:00
     */
    public static String formatOrderPlace(long time) {
        return format("MM-dd HH:mm", time);
    }

    /**
     * 06-12
     */
    public static String formatMM_DD(long time) {
        return format("MM-dd", time);
    }

    /**
     * 2019-06-12. Date only: calender.Date compares days with it.
     */
    public static String formatTime(long time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * 2019.06.12, for the validity of documents.
     */
    public static String formatSchedules(long time) {
        // Long.MAX_VALUE is the no-end value from parseLicence. It is shown as the word rather
        // than as a far-future date.
        if (time == Long.MAX_VALUE) {
            return LONG_TERM;
        }
        return format("yyyy.MM.dd", time);
    }

    /**
     * 20190612, the form the OCR service gives dates in (parseLicence reads it back).
     */
    public static String formatLicence(long time) {
        if (time == Long.MAX_VALUE) {
            return LONG_TERM;
        }
        return format("yyyyMMdd", time);
    }

    /**
     * Reads a document date such as "20190612" (or "2019-06-12", "2019.06.12": only the digits
     * count) as the start of that day. "长期" (no end) gives Long.MAX_VALUE; text that is not a
     * date gives 0.
     */
    public static long parseLicence(String date) {
        if (date == null) {
            return 0;
        }
        // Checked before the digits are stripped, since the word has no digits and would otherwise
        // give 0.
        if (date.contains(LONG_TERM)) {
            return Long.MAX_VALUE;
        }
        // For example, "2019-06-12" becomes "20190612". Any other digit count, such as
        // "2019-6-12", gives 0.
        String digits = date.replaceAll("[^0-9]", "");
        if (digits.length() != 8) {
            return 0;
        }
        SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // With strict parsing, "20191332" throws instead of rolling over into the next year, and
        // so gives 0.
        parser.setLenient(false);
        try {
            // The result is midnight of that day in the device's default time zone.
            return parser.parse(digits).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Rental days from start to end: every started 24 hours counts as a day, so 10:00 to 10:00
     * the next day is 1 and 10:00 to 12:00 the next day is 2. 0 when end is not after start.
     */
    public static int getDValue(long start, long end) {
        if (end <= start) {
            return 0;
        }
        // This is ceiling division: adding DAY - 1 before dividing rounds any remainder up. For 26
        // hours, (26h + DAY - 1) / DAY = 2.
        return (int) ((end - start + DAY - 1) / DAY);
    }

    /**
     * Weekday name for a Calendar.DAY_OF_WEEK value (1 = Sunday ... 7 = Saturday).
     */
    public static String getWeek(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return StringUtils.getString(R.string.Str_Tv_Sun);
            case Calendar.MONDAY:
                return StringUtils.getString(R.string.Str_Tv_Mon);
            case Calendar.TUESDAY:
                return StringUtils.getString(R.string.Str_Tv_Tue);
            case Calendar.WEDNESDAY:
                return StringUtils.getString(R.string.Str_Tv_Wed);
            case Calendar.THURSDAY:
                return StringUtils.getString(R.string.Str_Tv_Thu);
            case Calendar.FRIDAY:
                return StringUtils.getString(R.string.Str_Tv_Fri);
            case Calendar.SATURDAY:
                return StringUtils.getString(R.string.Str_Tv_Sat);
            default:
                return "";
        }
    }

    /**
     * Builds the price calendar: one Month from the month of today through the month of the last
     * priced day. Each month's mDatas is whole weeks starting on Sunday, with blank cells
     * (dayInMonth 0) before the 1st and after the last day. A day takes its price from the entry
     * of the same date in prices; days before today are not selectable (-1), today is 0, later
     * days are selectable (1) only when they have a price. Month.prices holds the entries of that
     * month.
     */
    public static List<Month> initDatas(long today, List<Date> prices) {
        // A null list counts as having no prices, which gives only the current month.
        List<Date> priceList = prices == null ? new ArrayList<Date>() : prices;
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTimeInMillis(today);
        setStartOfDay(todayCal);
        long todayStart = todayCal.getTimeInMillis();

        // Starting at today means the current month is always included, even when every price lies
        // in the past.
        long last = todayStart;
        for (Date price : priceList) {
            if (price != null && price.date > last) {
                last = price.date;
            }
        }
        Calendar lastCal = Calendar.getInstance();
        lastCal.setTimeInMillis(last);
        // year * 12 + month gives one month count that compares across years. December 2019 is
        // 24239 and January 2020 is 24240, since Calendar.MONTH counts from 0.
        int lastMonthIndex = lastCal.get(Calendar.YEAR) * 12 + lastCal.get(Calendar.MONTH);

        List<Month> months = new ArrayList<>();
        // Cloned from the start-of-day calendar, so every cell's date is a midnight and compares
        // with todayStart exactly.
        Calendar monthCal = (Calendar) todayCal.clone();
        monthCal.set(Calendar.DAY_OF_MONTH, 1);
        while (monthCal.get(Calendar.YEAR) * 12 + monthCal.get(Calendar.MONTH) <= lastMonthIndex) {
            Month month = new Month();
            month.year = monthCal.get(Calendar.YEAR);
            month.monthInYear = monthCal.get(Calendar.MONTH);
            month.month = monthCal.getTimeInMillis();
            month.mDatas = new ArrayList<>();
            month.prices = new ArrayList<>();

            // Leading blanks: a month that starts on a Wednesday (4) gets three, for Sunday to
            // Tuesday.
            int firstDayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
            for (int i = Calendar.SUNDAY; i < firstDayOfWeek; i++) {
                month.mDatas.add(blankDate());
            }

            int days = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            Calendar dayCal = (Calendar) monthCal.clone();
            for (int d = 1; d <= days; d++) {
                dayCal.set(Calendar.DAY_OF_MONTH, d);
                Date cell = new Date();
                cell.date = dayCal.getTimeInMillis();
                cell.dayInMonth = d;
                cell.dayInWeek = dayCal.get(Calendar.DAY_OF_WEEK);
                // indexOf relies on calender.Date.equals to match the day. Only the first price
                // entry for a date is used.
                int index = priceList.indexOf(cell);
                if (index != -1) {
                    Date price = priceList.get(index);
                    cell.price = price.price;
                    cell.dateType = price.dateType;
                    month.prices.add(price);
                }
                if (cell.date < todayStart) {
                    cell.status = -1;
                } else if (cell.date == todayStart) {
                    cell.status = 0;
                } else {
                    cell.status = index != -1 ? 1 : -1;
                }
                month.mDatas.add(cell);
            }

            // Trailing blanks complete the last week, so mDatas.size() is always a multiple of 7.
            while (month.mDatas.size() % 7 != 0) {
                month.mDatas.add(blankDate());
            }
            months.add(month);
            // monthCal stays on the 1st, so adding a month never runs past the end of a shorter
            // month.
            monthCal.add(Calendar.MONTH, 1);
        }
        return months;
    }

    private static Date blankDate() {
        Date blank = new Date();
        // dayInMonth 0 marks a padding cell; its date stays unset.
        blank.dayInMonth = 0;
        blank.status = -1;
        return blank;
    }

    private static void setStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
