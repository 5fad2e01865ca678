/*
 * Stand-in for com.amap.api.services.core.PoiItem of the AMap search SDK (com.amap.api:search),
 * whose searches need AMap's servers. One point of interest of the stand-in POI data
 * (res/raw/poi_data.json, read by PoiData); only the getters the app calls are public.
 */
package com.amap.api.services.core;

public class PoiItem {

    final String id;
    final String title;
    final String snippet;
    final LatLonPoint latLonPoint;
    final String typeDes;
    final String adName;
    final String cityName;
    final String cityCode;
    final String provinceName;

    PoiItem(String id, String title, String snippet, LatLonPoint latLonPoint, String typeDes,
            String adName, String cityName, String cityCode, String provinceName) {
        this.id = id;
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.typeDes = typeDes;
        this.adName = adName;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.provinceName = provinceName;
    }

    /** The POI's name. */
    public String getTitle() {
        return title;
    }

    /** The street part of the address, without province, city or district. */
    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /** The district. */
    public String getAdName() {
        return adName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    @Override
    public String toString() {
        return title;
    }
}
