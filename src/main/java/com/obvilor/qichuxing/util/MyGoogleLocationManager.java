/*
 * Tracks the device location through the platform LocationManager and turns each fix into a city
 * with the platform Geocoder, keeping the latest coordinates, provider type and city name as
 * mutable state of one lazily built singleton. start() hands the last known fix and one fresh fix
 * to onLocation, which updates that state and may adopt the located city as the selection. For
 * fixes whose country code is not "CN", onLocation also saves the city in preferences and may post
 * a Point on EventBus. Getters fall back to fixed defaults until a fix arrives, and stop() removes
 * the listener and drops the singleton.
 */
package com.obvilor.qichuxing.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.ui.main.home.city.City;
import com.obvilor.qichuxing.ui.main.home.map.Point;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * Location outside China: the same API as MyLocationManager, fed by the system location service
 * and the system Geocoder instead of AMap. Google gives no city codes, so the city name stands as
 * the code (isAbroad is then true, as for MyLocationManager when AMap gives no code).
 * <p>
 * It posts a Point and saves "current_city" only for fixes outside China (country code not "CN"),
 * where the screens read this manager rather than MyLocationManager.
 */
public class MyGoogleLocationManager {
    /**
     * Written under the class lock in getInstance and read without it; volatile makes the fully
     * built instance visible to other threads.
     */
    private static volatile MyGoogleLocationManager instance;

    /**
     * locationCity and locationCode both hold the located city name, because geocoding gives no
     * numeric code; both stay empty until a fix with a usable address arrives.
     */
    private String locationCity;
    private String locationCode;
    /**
     * Boxed so that "no fix yet" is null, which the getters turn into an empty string.
     */
    private Double lat;
    private Double lng;
    private Integer geoType;

    /**
     * The city the user chose, or the one adopted from the first fix; null makes the getters fall
     * back to the located city.
     */
    public City mSelectCity;

    private final LocationManager mLocationManager;
    /**
     * Only onLocationChanged acts; provider status changes are ignored.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private MyGoogleLocationManager() {
        mLocationManager = (LocationManager) AppApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    public static MyGoogleLocationManager getInstance() {
        if (instance == null) {
            synchronized (MyGoogleLocationManager.class) {
                if (instance == null) {
                    instance = new MyGoogleLocationManager();
                }
            }
        }
        return instance;
    }

    public String getLat() {
        if (lat == null) {
            return "";
        }
        return String.valueOf(lat);
    }

    public String getLng() {
        if (lng == null) {
            return "";
        }
        return String.valueOf(lng);
    }

    public String getGeoType() {
        if (geoType == null) {
            return "";
        }
        return String.valueOf(geoType);
    }

    public String getSelectCity() {
        if (mSelectCity != null) {
            return mSelectCity.city;
        } else {
            return getCurrentCity();
        }
    }

    /**
     * City identifier for requests: with a selection abroad, the selected city's name; with a
     * domestic selection, its cityNo; with none, the located code, or "010" before any fix.
     */
    public String getRealCity() {
        if (mSelectCity != null) {
            if (isAbroad()) {
                return getSelectCity();
            } else {
                return mSelectCity.cityNo;
            }
        } else {
            return getCurrentCode();
        }
    }

    /***
     * 是否境外
     */
    public boolean isAbroad() {
        // A numeric code above 10000 counts as abroad, and so does any code that is not a number:
        // "010" parses to 10 and gives false, while a city name stored as the code throws and
        // gives true.
        String cityCode = getSelectCityCode();
        try {
            return Integer.parseInt(cityCode) > 10000;
        } catch (Exception e) {
            return true;
        }
    }

    public String getSelectCityCode() {
        if (mSelectCity != null) {
            return mSelectCity.cityNo;
        } else {
            return getCurrentCode();
        }
    }

    public void setSelectCity(City city) {
        mSelectCity = city;
    }

    /**
     * Before any usable fix the defaults are 北京市 and 010, so this and getCurrentCode return
     * non-empty text.
     */
    public String getCurrentCity() {
        if (TextUtils.isEmpty(locationCity)) {
            return "北京市";
        } else {
            return locationCity;
        }
    }

    public String getCurrentCode() {
        if (TextUtils.isEmpty(locationCode)) {
            return "010";
        } else {
            return locationCode;
        }
    }

    /**
     * Takes the last known fix at once and asks for one fresh fix. Without a location permission
     * or an enabled provider nothing happens.
     */
    public void start() {
        Context context = AppApplication.getInstance();
        // Either fine or coarse permission is enough; start gives up only when both are denied.
        if (mLocationManager == null
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            Log.e("GoogleLocation", "no location permission");
            return;
        }
        List<String> providers = mLocationManager.getProviders(true);
        String provider;
        // The network provider is preferred over GPS when both are enabled.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            Log.e("GoogleLocation", "no location provider enabled");
            return;
        }
        try {
            // The cached fix gives a city at once; the fresh fix is delivered once, on the main
            // thread.
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                onLocation(last);
            }
            mLocationManager.requestSingleUpdate(provider, mLocationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Reached when permission is withdrawn between the check above and these calls; the
            // listener is then not registered.
            Log.e("GoogleLocation", "location permission revoked", e);
        }
    }

    /**
     * 停止定位; the next getInstance builds a new manager.
     */
    public void stop() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        // Dropping the instance also discards the selected city and the last fix.
        instance = null;
    }

    private void onLocation(Location location) {
        // If geocoding fails, address stays null; the coordinates and geoType below are still
        // updated before the early return.
        Address address = null;
        try {
            List<Address> addresses = new Geocoder(AppApplication.getInstance(), Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (Exception e) {
            Log.e("GoogleLocation", "geocoder failed", e);
        }

        lat = location.getLatitude();
        lng = location.getLongitude();
        // AMap's numbering, which the server knows from MyLocationManager: 1 satellite, 5 network.
        geoType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 1 : 5;

        if (address == null) {
            return;
        }
        // The city falls back from locality to sub-admin area to admin area; a fix with none of
        // these changes no city state.
        String city = address.getLocality();
        if (TextUtils.isEmpty(city)) {
            city = address.getSubAdminArea();
        }
        if (TextUtils.isEmpty(city)) {
            city = address.getAdminArea();
        }
        if (TextUtils.isEmpty(city)) {
            return;
        }
        // getMaxAddressLineIndex is -1 when the address has no lines, so the city name is used as
        // the snippet instead.
        String snippet = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : city;

        Point point = new Point();
        // Same rules as MyLocationManager: the first fix with no pick adopts the located city.
        if (TextUtils.isEmpty(locationCode) && mSelectCity == null) {
            // Status 1 marks the Point for posting; the first fix also becomes the selection, with
            // the city name standing as its cityNo.
            point.status = 1;
            mSelectCity = new City();
            mSelectCity.cityNo = city;
            mSelectCity.city = city;
            mSelectCity.lat = String.valueOf(location.getLatitude());
            mSelectCity.lng = String.valueOf(location.getLongitude());
            mSelectCity.location = snippet;
        } else if (mSelectCity != null && !city.equals(mSelectCity.cityNo) && !TextUtils.equals(locationCode, city)) {
            point.status = 1;
        }

        locationCity = city;
        locationCode = city;

        // The preference is saved before the status check, so it is written even when no Point is
        // posted.
        if (!"CN".equals(address.getCountryCode())) {
            SPUtils.saveString("current_city", locationCode);
        } else {
            // In China MyLocationManager reports the city.
            return;
        }

        // Only a fix flagged with status 1 above reaches the post.
        if (point.status == 0) {
            return;
        }
        point.title = "";
        point.cityCode = city;
        point.city = city;
        point.snippet = snippet;
        point.lat = location.getLatitude();
        point.lng = location.getLongitude();
        // Subscribers get the city name as both cityCode and city, with an empty title.
        EventBus.getDefault().post(point);
    }
}
