/*
 * Models one day cell of the price calendar: its day of month, weekday, price, timestamp, a
 * display status and a type. clone makes a field-by-field copy, and equals matches days by their
 * formatted timestamp.
 */
package com.obvilor.qichuxing.ui.main.home.calender;

import com.obvilor.qichuxing.util.DateUtils;

import java.io.Serializable;

public class Date implements Cloneable, Serializable {
    //日期，在月的第几日
    public int dayInMonth;
    //本日日期，在周的第几天（周四，周五。。）
    public int dayInWeek;
    //用于显示日期右侧的价字
    public int price;
    public long date;

    //0 -- 今日，高亮显示。   1 -- 可选。  -1 -- 不可选，灰色。
    public int status;
    public int dateType;

    @Override
    public Date clone() {
        Date clone = null;
        try {
            clone = (Date) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Date) {
            // Only the formatted timestamps are compared, so price, status and the other fields
            // play no part in equality.
            return DateUtils.formatTime(date).equals(DateUtils.formatTime(((Date) obj).date));
        }
        return false;
    }
}
