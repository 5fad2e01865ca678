/*
 * Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK
 * (com.amap.api:location), which needs a device. As in the SDK it is an android.location.Location
 * with the city, city code, address, location type and error of an AMapLocationClient fix.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String city = "";
    private String cityCode = "";
    private String address = "";
    private int locationType;
    private int errorCode;
    private String errorInfo = "success";

    AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    /** 1 = GPS, 5 = network (Wi-Fi), 9 = last location cache; 0 when there is no fix. */
    public int getLocationType() {
        return locationType;
    }

    /** 0 on success; 12 = no location permission; 13 = no fix available. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    void setCity(String city) {
        this.city = city;
    }

    void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    void setAddress(String address) {
        this.address = address;
    }

    void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    void setError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }
}
