/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services maps
 * (play-services-maps), whose map needs the Play services app this host lacks. A change of the
 * camera state: each part that is set (target, zoom) replaces the current one.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;

    /** A null target or a Float.NaN zoom leaves that part of the camera as it is. */
    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current, float minZoom, float maxZoom) {
        float z = Float.isNaN(zoom) ? current.zoom : Math.max(minZoom, Math.min(maxZoom, zoom));
        return new CameraPosition(target != null ? target : current.target, z, current.tilt,
                current.bearing);
    }
}
