/*
 * Holds one page of car records together with its paging counters.
 */
package com.obvilor.qichuxing.ui.main.garage;

import com.obvilor.qichuxing.ui.main.home.select.Car;

import java.util.List;

public class GarageData {
    public int current;
    public int pages;
    public List<Car> records;
    public int size;
    public int total;
}
