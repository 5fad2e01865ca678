package com.obvilor.qichuxing.ui.main.home.orderplace;

/**
 * Title and details of one entry in BooKData.tips. The fields are package-private.
 */
public class Tip {
    /**
     * title : string
     * details : string
     */

    String title;
    String details;
}
