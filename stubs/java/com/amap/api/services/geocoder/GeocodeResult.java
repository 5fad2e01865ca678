/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeResult of the AMap search SDK
 * (com.amap.api:search). The app uses it only as a parameter type of
 * GeocodeSearch.OnGeocodeSearchListener and reads nothing from it.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
