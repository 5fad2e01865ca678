/*
 * Stand-in for com.google.android.gms.location.LocationServices of Google Play services location
 * (play-services-location), whose fused location provider lives in the Play services app this host
 * lacks.
 */
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        // The activity goes unused here, while the library builds the client on it.
        return new FusedLocationProviderClient();
    }
}
