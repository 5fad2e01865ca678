/*
 * Stand-in for com.amap.api.maps.AMap of the AMap 3D map SDK (com.amap.api:3dmap), which needs a
 * native GL renderer this host lacks.
 *
 * It keeps the map's plain state: the camera (target, zoom 3-20, tilt, bearing; Beijing at zoom 10
 * at first), the markers added, the UI settings and the my-location style. moveCamera and
 * animateCamera change the camera at once and then, on the main thread, tell the camera-change
 * listener onCameraChange and onCameraChangeFinish with the new position (several changes before
 * that are reported once, with the final position). setMyLocationEnabled(true) locates once: it
 * reports the location that Android's LocationManager holds (newest last known location; none
 * without a location permission) to the my-location listener on the main thread, and, unless the
 * style is LOCATION_TYPE_SHOW, moves the camera there. No fix, no report.
 */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnCameraChangeListener mCameraChangeListener;
    private OnMyLocationChangeListener mMyLocationChangeListener;
    private MyLocationStyle mMyLocationStyle = new MyLocationStyle();
    private boolean mMyLocationEnabled;
    private Location mMyLocation;
    private boolean mCameraChangePending;
    private boolean mDestroyed;
    private String mWorldVectorMapStyle;
    private boolean mAccelerateNetworkInChinese;

    private final Runnable mCameraChangeTask = new Runnable() {
        @Override
        public void run() {
            mCameraChangePending = false;
            if (mDestroyed || mCameraChangeListener == null) {
                return;
            }
            CameraPosition position = mCamera;
            mCameraChangeListener.onCameraChange(position);
            mCameraChangeListener.onCameraChangeFinish(position);
        }
    };

    private final Runnable mLocateTask = new Runnable() {
        @Override
        public void run() {
            if (mDestroyed || !mMyLocationEnabled || !PoiData.hasLocationPermission(mContext)) {
                return;
            }
            Location fix = PoiData.lastKnownLocation(mContext);
            if (fix == null) {
                return;
            }
            mMyLocation = new Location(fix);
            if (mMyLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW) {
                moveCamera(CameraUpdateFactory.changeLatLng(
                        new LatLng(fix.getLatitude(), fix.getLongitude())));
            }
            if (mMyLocationChangeListener != null) {
                mMyLocationChangeListener.onMyLocationChange(new Location(mMyLocation));
            }
        }
    };

    AMap(Context context) {
        mContext = context;
    }

    public void setWorldVectorMapStyle(String style) {
        mWorldVectorMapStyle = style;
    }

    public void accelerateNetworkInChinese(boolean accelerate) {
        mAccelerateNetworkInChinese = accelerate;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style != null ? style : new MyLocationStyle();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mHandler.removeCallbacks(mLocateTask);
        if (enabled) {
            // Posted once only, while the SDK's location layer keeps locating at the style's
            // interval.
            mHandler.post(mLocateTask);
        } else {
            mMyLocation = null;
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mMyLocationChangeListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.apply(mCamera, MIN_ZOOM, MAX_ZOOM);
        cameraChanged();
    }

    /** No renderer, so no animation: the camera takes its end position at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        // Only stored: nothing draws it, unlike the SDK.
        mMarkers.add(marker);
        return marker;
    }

    private void cameraChanged() {
        if (!mCameraChangePending && !mDestroyed) {
            mCameraChangePending = true;
            mHandler.post(mCameraChangeTask);
        }
    }

    Bundle saveState() {
        Bundle state = new Bundle();
        state.putDouble("lat", mCamera.target.latitude);
        state.putDouble("lng", mCamera.target.longitude);
        state.putFloat("zoom", mCamera.zoom);
        state.putFloat("tilt", mCamera.tilt);
        state.putFloat("bearing", mCamera.bearing);
        return state;
    }

    void restoreState(Bundle state) {
        mCamera = new CameraPosition(new LatLng(state.getDouble("lat"), state.getDouble("lng")),
                state.getFloat("zoom"), state.getFloat("tilt"), state.getFloat("bearing"));
    }

    void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacks(mCameraChangeTask);
        mHandler.removeCallbacks(mLocateTask);
        mCameraChangeListener = null;
        mMyLocationChangeListener = null;
    }
}
