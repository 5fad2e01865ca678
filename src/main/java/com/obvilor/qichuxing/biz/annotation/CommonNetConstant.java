/*
 * Names the tags 0 to 5 that CommomNetPresenterImpl's commonPresenter switch uses to choose a
 * request method.
 */
package com.obvilor.qichuxing.biz.annotation;

/**
 * 通用接口用到的常量
 */

public class CommonNetConstant {
    public static final int NET_ZERO = 0;

    public static final int NET_ONE = 1;

    public static final int NET_TWO = 2;

    public static final int NET_THREE = 3;

    public static final int NET_FOUR = 4;

    public static final int NET_FIVE = 5;

}
