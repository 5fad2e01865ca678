/*
 * One cancellation reason, identified by reasonId and tied to an order number.
 */
package com.obvilor.qichuxing.ui.main.order.bean;

import java.io.Serializable;

public class Reason implements Serializable {
    public String orderNo;
    public int    reasonId;
    public String reasonDescription;

}
