/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderClient of Google Play services
 * location (play-services-location), whose fused location provider lives in the Play services app
 * this host lacks. getLastLocation answers the location that Android's LocationManager holds (the
 * newest last known location of its providers, null when there is none); without a location
 * permission the task fails with a SecurityException.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.amap.api.services.core.PoiData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    private final Context mContext;

    FusedLocationProviderClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<Location> getLastLocation() {
        if (!PoiData.hasLocationPermission(mContext)) {
            return Tasks.forException(new SecurityException("Client must have ACCESS_COARSE_LOCATION "
                    + "or ACCESS_FINE_LOCATION permission to perform any location operations."));
        }
        return Tasks.forResult(PoiData.lastKnownLocation(mContext));
    }
}
