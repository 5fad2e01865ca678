/*
 * Stand-in for com.amap.api.maps.model.MyLocationStyle of the AMap 3D map SDK
 * (com.amap.api:3dmap), which needs a native GL renderer this host lacks. How AMap shows and
 * follows the device location. With LOCATION_TYPE_SHOW the map locates once and leaves the camera
 * where it is; the stand-in AMap treats any other type as "locate once and move the camera there".
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    /** Locate once and show the location without moving the camera. */
    public static final int LOCATION_TYPE_SHOW = 0;

    private int strokeColor;
    private int radiusFillColor;
    private int myLocationType = 4;
    private long interval = 1000;

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
