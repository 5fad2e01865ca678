/*
 * Stand-in for com.google.android.libraries.places.compat.ui.PlaceSelectionListener of Places
 * compat (not served here; it also needs Google's Places servers).
 */
package com.google.android.libraries.places.compat.ui;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.compat.Place;

public interface PlaceSelectionListener {
    void onPlaceSelected(Place place);

    void onError(Status status);
}
