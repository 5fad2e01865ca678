/*
 * Groups an order with its product, cancel reasons, optional service items and driver.
 * ChargeActivity receives it as a Serializable Intent extra, so every type it references
 * implements Serializable.
 */
package com.obvilor.qichuxing.ui.main.order.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable {
    public Order             orderInfo;
    public Product           product;
    public List<Reason>       cancelReasons;
    public List<ServiceItem> serviceItems; //可选服务
    public int               productId;
    public String hotline;
    public long totalRentFee;

    public Driver driver;

    public String command;

}
