/*
 * Holds one POI as a list row and as the picked result, carrying title, address text, coordinates
 * and city code, plus the selection flag the adapter toggles; it is Serializable so it can be
 * passed as an intent extra.
 */
package com.obvilor.qichuxing.ui.main.home.map;

import java.io.Serializable;

public class Point implements Serializable {
    /**
     * Selection state shown by the adapter.
     */
    public boolean isChecked = false;
    public String title;
    public String snippet;
    public double lat;
    public double lng;
    public String city;

    public String cityCode;

    public int status;

    @Override
    public Point clone() {
        Point newPoint = new Point();
        newPoint.lat = lat;
        newPoint.lng = lng;
        newPoint.snippet = snippet;
        newPoint.title = title;
        return newPoint;
    }

    @Override
    public String toString() {
        return "Point{" +
                "isChecked=" + isChecked +
                ", title='" + title + '\'' +
                ", snippet='" + snippet + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
