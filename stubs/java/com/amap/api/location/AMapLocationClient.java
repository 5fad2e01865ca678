/*
 * Stand-in for com.amap.api.location.AMapLocationClient of the AMap location SDK
 * (com.amap.api:location), which needs a device with location hardware and AMap's servers.
 *
 * It reports the location that Android's LocationManager holds (the newest last known location of
 * its providers; a run or a test sets it through Robolectric's ShadowLocationManager or a test
 * provider). City and city code come from the city area of the stand-in POI data
 * (res/raw/poi_data.json) that contains the fix, the address from the nearest POI of that city;
 * outside every area they stay empty. Without a location permission the fix carries error code 12,
 * without any fix error code 13, as the SDK reports them. Fixes arrive on the main thread: one per
 * startLocation in "once" mode, otherwise one every 2 seconds until stopLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {

    private static final int ERROR_CODE_PERMISSION = 12;
    private static final int ERROR_CODE_NO_FIX = 13;
    private static final int LOCATION_TYPE_GPS = 1;
    private static final int LOCATION_TYPE_WIFI = 5;
    private static final int LOCATION_TYPE_LAST_LOCATION_CACHE = 9;
    private static final long INTERVAL_MS = 2000;
    /** A fix takes a moment, as on a device: the first one comes this long after startLocation. */
    private static final long FIRST_FIX_MS = 300;
    /** Farther than this from the nearest POI, the address says "靠近" (near) that POI. */
    private static final float SAME_PLACE_METRES = 30;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    private final Runnable mLocateTask = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            AMapLocation location = locate();
            if (mOption.isOnceLocation()) {
                mStarted = false;
            } else {
                // Always 2 seconds, the SDK's default interval; this option offers no other
                // interval to set.
                mHandler.postDelayed(this, INTERVAL_MS);
            }
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context参数不能为null");
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mLocateTask);
        mStarted = true;
        mHandler.postDelayed(mLocateTask, FIRST_FIX_MS);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mLocateTask);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private AMapLocation locate() {
        if (!PoiData.hasLocationPermission(mContext)) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setError(ERROR_CODE_PERMISSION, "缺少定位权限");
            return failed;
        }
        Location fix = PoiData.lastKnownLocation(mContext);
        if (fix == null) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setError(ERROR_CODE_NO_FIX, "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用");
            return failed;
        }
        AMapLocation location = new AMapLocation(fix);
        if (LocationManager.GPS_PROVIDER.equals(fix.getProvider())) {
            location.setLocationType(LOCATION_TYPE_GPS);
        } else if (LocationManager.NETWORK_PROVIDER.equals(fix.getProvider())) {
            location.setLocationType(LOCATION_TYPE_WIFI);
        } else {
            // The type follows the Android provider name here, while the SDK sets it from its own
            // locating source.
            location.setLocationType(LOCATION_TYPE_LAST_LOCATION_CACHE);
        }
        PoiData.Area area = PoiData.areaAt(mContext, fix.getLatitude(), fix.getLongitude());
        if (area != null) {
            location.setCity(area.city);
            location.setCityCode(area.cityCode);
            PoiItem poi = PoiData.nearest(mContext, fix.getLatitude(), fix.getLongitude(), area.cityCode);
            if (poi != null) {
                float distance = PoiData.distance(fix.getLatitude(), fix.getLongitude(),
                        poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
                location.setAddress(address(poi, distance > SAME_PLACE_METRES));
            }
        }
        return location;
    }

    /** "北京市朝阳区广渠路36号靠近珠江帝景" for Chinese data, "near X, street, district, city" otherwise. */
    private static String address(PoiItem poi, boolean near) {
        if (isAscii(poi.getSnippet())) {
            String street = poi.getSnippet() + ", " + poi.getAdName() + ", " + poi.getCityName();
            return near ? "near " + poi.getTitle() + ", " + street : street;
        }
        String region = poi.getProvinceName().equals(poi.getCityName())
                ? poi.getCityName() : poi.getProvinceName() + poi.getCityName();
        return region + poi.getAdName() + poi.getSnippet() + (near ? "靠近" + poi.getTitle() : "");
    }

    private static boolean isAscii(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 0x7f) {
                return false;
            }
        }
        return true;
    }
}
