/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderClient of Google Play services
 * location (play-services-location), whose fused location provider lives in the Play services app
 * this host lacks. The app only obtains the client (GoogleMapActivity); it calls nothing on it.
 */
package com.google.android.gms.location;

public class FusedLocationProviderClient {

    FusedLocationProviderClient() {
    }
}
