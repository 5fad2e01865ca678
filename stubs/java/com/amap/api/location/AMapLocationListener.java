/*
 * Stand-in for com.amap.api.location.AMapLocationListener of the AMap location SDK
 * (com.amap.api:location), which needs a device. Receives the fixes of AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
