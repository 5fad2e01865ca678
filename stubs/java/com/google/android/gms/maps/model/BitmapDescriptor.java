/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services maps
 * (play-services-maps), whose map needs the Play services app this host lacks. Names the drawable
 * resource of a marker icon.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
