/*
 * Stand-in for com.amap.api.services.core.AMapException of the AMap search SDK (com.amap.api:search),
 * whose searches need AMap's servers. Only the result code the app compares with.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
