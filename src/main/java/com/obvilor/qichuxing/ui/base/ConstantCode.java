/*
 * Integer request and result codes written in hex: requests 100 and 101, results 300 and 301.
 */
package com.obvilor.qichuxing.ui.base;

public interface ConstantCode {
    int REQUEST_DISCOUNT_ACTIVITY=0x065;
    int REQUEST_ORDER_PLACE_ACTIVITY=0x064;
    int RESULT_ORDER_PLACE_ACTIVITY=0x12C;
    int RESULT_DISCOUNT_ACTIVITY=0x12D;
}
