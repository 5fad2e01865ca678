/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Play services maps
 * (play-services-maps), whose map needs the Play services app this host lacks.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
