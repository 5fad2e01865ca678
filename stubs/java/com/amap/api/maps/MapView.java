/*
 * Stand-in for com.amap.api.maps.MapView of the AMap 3D map SDK (com.amap.api:3dmap), whose
 * renderer is native GL code this host lacks. A plain FrameLayout in the map's land colour that
 * owns one stand-in AMap and passes the activity lifecycle on to it: onSaveInstanceState keeps the
 * camera, onCreate restores it, onDestroy stops the map's callbacks.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvilor.qichuxing.R;

public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "com.amap.api.maps.MapView.camera";

    private AMap mMap;
    private boolean mResumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(context.getColor(R.color.stub_map_background));
    }

    public AMap getMap() {
        if (mMap == null) {
            mMap = new AMap(getContext());
        }
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBundle(STATE_CAMERA) != null) {
            getMap().restoreState(savedInstanceState.getBundle(STATE_CAMERA));
        }
    }

    public void onResume() {
        // Only records the state; there is no renderer to resume or pause, as the SDK does.
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mMap != null && outState != null) {
            outState.putBundle(STATE_CAMERA, mMap.saveState());
        }
    }

    public void onDestroy() {
        mResumed = false;
        if (mMap != null) {
            mMap.destroy();
        }
    }
}
