/*
 * Groups one calendar month's day cells with its year and zero-based month number, and is
 * serializable so it can travel as an Intent extra.
 */
package com.obvilor.qichuxing.ui.main.home.calender;

import java.io.Serializable;
import java.util.List;

public class Month implements Serializable {
    //日期列表，包含月日
    public List<Date> mDatas;
    public List<Date> prices;
    public long month;
    public int monthInYear;
    public int year;

}
