/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch of the AMap search SDK
 * (com.amap.api:search), whose geocoding needs AMap's servers. The app only implements its listener
 * interface (CityActivity) and never starts a geocode search, so nothing else is here.
 */
package com.amap.api.services.geocoder;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
