/*
 * Stand-in for com.google.android.gms.maps.GoogleMap of Google Play services maps
 * (play-services-maps), whose map renderer lives in the Play services app this host lacks.
 *
 * It keeps the map's plain state: the camera (target, zoom 2-21, tilt, bearing; 0,0 at zoom 2 at
 * first), the markers added and the UI settings. moveCamera and animateCamera change the camera at
 * once and then, on the main thread, tell the camera-change listener onCameraChange with the new
 * position (several changes before that are reported once, with the final position).
 * setMyLocationEnabled(true) needs a location permission (SecurityException otherwise, as in the
 * SDK); the map then shows the location that Android's LocationManager holds (newest last known
 * location) as a dot in the SupportMapFragment's view, placed by Web Mercator projection from the
 * camera, and a click on that dot is passed to the my-location click listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiData;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvilor.qichuxing.R;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(@NonNull Location location);
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final int DOT_SIZE_DP = 16;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private OnCameraChangeListener mCameraChangeListener;
    private OnMyLocationClickListener mMyLocationClickListener;
    private boolean mMyLocationEnabled;
    private Location mMyLocation;
    private boolean mCameraChangePending;
    private FrameLayout mContainer;
    private View mMyLocationDot;

    private final Runnable mCameraChangeTask = new Runnable() {
        @Override
        public void run() {
            mCameraChangePending = false;
            updateMyLocationDot();
            if (mCameraChangeListener != null) {
                mCameraChangeListener.onCameraChange(mCamera);
            }
        }
    };

    private final View.OnLayoutChangeListener mLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                   int oldTop, int oldRight, int oldBottom) {
            updateMyLocationDot();
        }
    };

    GoogleMap(Context context) {
        mContext = context;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        // Markers are only kept in this list and never drawn here, whereas the SDK shows each
        // added marker on the map.
        mMarkers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.apply(mCamera, MIN_ZOOM, MAX_ZOOM);
        if (!mCameraChangePending) {
            mCameraChangePending = true;
            mHandler.post(mCameraChangeTask);
        }
    }

    /** No renderer, so no animation: the camera takes its end position at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        mMyLocationClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !PoiData.hasLocationPermission(mContext)) {
            throw new SecurityException(
                    "my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        mMyLocationEnabled = enabled;
        if (enabled) {
            // The location is read once, when the layer is enabled; the SDK's my-location layer
            // keeps following location updates, and this stub does not.
            Location fix = PoiData.lastKnownLocation(mContext);
            mMyLocation = fix != null ? new Location(fix) : null;
        } else {
            mMyLocation = null;
        }
        updateMyLocationDot();
    }

    void attachView(FrameLayout container) {
        mContainer = container;
        mMyLocationDot = new View(container.getContext());
        float density = container.getResources().getDisplayMetrics().density;
        int size = Math.round(DOT_SIZE_DP * density);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(container.getContext().getColor(R.color.stub_map_my_location));
        dot.setStroke(Math.round(2 * density), 0xFFFFFFFF);
        mMyLocationDot.setBackground(dot);
        mMyLocationDot.setVisibility(View.GONE);
        mMyLocationDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyLocation != null && mMyLocationClickListener != null) {
                    mMyLocationClickListener.onMyLocationClick(new Location(mMyLocation));
                }
            }
        });
        container.addView(mMyLocationDot, new FrameLayout.LayoutParams(size, size,
                Gravity.TOP | Gravity.START));
        container.addOnLayoutChangeListener(mLayoutListener);
        updateMyLocationDot();
    }

    void detachView() {
        if (mContainer != null) {
            mContainer.removeOnLayoutChangeListener(mLayoutListener);
        }
        mContainer = null;
        mMyLocationDot = null;
    }

    void destroy() {
        mHandler.removeCallbacks(mCameraChangeTask);
        mCameraChangeListener = null;
        mMyLocationClickListener = null;
    }

    private void updateMyLocationDot() {
        if (mMyLocationDot == null || mContainer == null) {
            return;
        }
        int width = mContainer.getWidth();
        int height = mContainer.getHeight();
        if (!mMyLocationEnabled || mMyLocation == null || width == 0 || height == 0) {
            mMyLocationDot.setVisibility(View.GONE);
            return;
        }
        // Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom level.
        double worldSize = 256 * mContainer.getResources().getDisplayMetrics().density
                * Math.pow(2, mCamera.zoom);
        // Tilt and bearing are left out of this placement, though the SDK's projection takes both
        // into account.
        double dx = (mercatorX(mMyLocation.getLongitude()) - mercatorX(mCamera.target.longitude))
                * worldSize;
        if (dx > worldSize / 2) {
            dx -= worldSize;
        } else if (dx < -worldSize / 2) {
            dx += worldSize;
        }
        double dy = (mercatorY(mMyLocation.getLatitude()) - mercatorY(mCamera.target.latitude))
                * worldSize;
        double x = width / 2.0 + dx;
        double y = height / 2.0 + dy;
        if (x < 0 || x > width || y < 0 || y > height) {
            mMyLocationDot.setVisibility(View.GONE);
            return;
        }
        int size = mMyLocationDot.getLayoutParams().width;
        mMyLocationDot.setTranslationX((float) (x - size / 2.0));
        mMyLocationDot.setTranslationY((float) (y - size / 2.0));
        mMyLocationDot.setVisibility(View.VISIBLE);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }
}
