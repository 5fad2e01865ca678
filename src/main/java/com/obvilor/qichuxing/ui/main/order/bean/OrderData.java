/*
 * One page of orders, with paging counters, the cancel reasons and a hotline string.
 */
package com.obvilor.qichuxing.ui.main.order.bean;

import java.util.List;

public class OrderData {

    public Integer       current;
    public List<Order>   records;
    public Integer      size;
    public Integer      total;
    public Integer       pages;
    public List<Reason> cancelReasons;
    public String hotline;
}
