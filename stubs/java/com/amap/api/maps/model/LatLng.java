/*
 * Stand-in for com.amap.api.maps.model.LatLng of the AMap 3D map SDK (com.amap.api:3dmap), which
 * needs a native GL renderer this host lacks. A latitude (clamped to [-90, 90]) and longitude
 * (wrapped to [-180, 180)) in degrees.
 */
package com.amap.api.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        if (-180.0 <= longitude && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
