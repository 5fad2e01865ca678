/*
 * Stand-in for com.google.android.gms.maps.model.Marker of Google Play services maps
 * (play-services-maps), whose map needs the Play services app this host lacks. A marker a
 * GoogleMap keeps, with its position and title.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;

    /** Stand-in constructor, used by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }
}
