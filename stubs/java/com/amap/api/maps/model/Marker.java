/*
 * Stand-in for com.amap.api.maps.model.Marker of the AMap 3D map SDK (com.amap.api:3dmap), which
 * needs a native GL renderer this host lacks. A marker an AMap keeps, with its position and
 * title.
 */
package com.amap.api.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;

    /** Stand-in constructor, used by AMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }
}
