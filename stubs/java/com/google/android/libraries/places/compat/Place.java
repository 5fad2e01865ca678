/*
 * Stand-in for com.google.android.libraries.places.compat.Place of Places compat (not served
 * here; it also needs Google's Places servers). A place the PlaceAutocompleteFragment stand-in
 * resolved from the stand-in POI data; the app reads only its position.
 */
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();
}
