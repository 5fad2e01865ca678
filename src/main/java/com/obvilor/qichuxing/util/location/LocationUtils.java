/*
 * Keeps one shared holder of the device's last known location and reverse-geocodes coordinates
 * with the platform Geocoder. The first getInstance call builds the instance, and its constructor
 * picks an enabled provider and reads the cached fix once, storing it through setLocation.
 * showLocation hands back that stored fix, which stays null when no provider is enabled,
 * permission is denied or the system has no cached fix. The getAddress overloads look up one
 * address for given coordinates or for the stored fix. removeLocationUpdatesListener drops the
 * singleton so the next getInstance call reads the location again.
 */
package com.obvilor.qichuxing.util.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.obvilor.qichuxing.AppApplication;

import java.util.List;
import java.util.Locale;

public class LocationUtils {

    String TAG = "LocationUtils";
    private LocationManager locationManager;
    private String locationProvider;
    private Location location;
    /**
     * Volatile so that, under double-checked locking, other threads see a fully constructed
     * instance and not a partly built one.
     */
    private static volatile LocationUtils uniqueInstance;


    private LocationUtils() {
        getLocation();
    }


    /**
     * The outer null check skips locking once the instance exists; the inner one stops two threads
     * that both saw null from each constructing one. The context argument is not read, because the
     * constructor uses the application instance.
     */
    public static LocationUtils getInstance(Context context) {

        if (uniqueInstance == null) {
            synchronized (LocationUtils.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new LocationUtils();
                }
            }
        }
        return uniqueInstance;
    }


    private void getLocation() {
        locationManager = (LocationManager) AppApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);

        // getProviders(true) returns only enabled providers, so a disabled network provider falls
        // through to GPS.
        List<String> providers = locationManager.getProviders(true);

        // Network is preferred when both providers are enabled. If neither is enabled,
        // locationProvider and location both stay null.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是网络定位
            Log.d(TAG, "如果是网络定位");
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS定位
            Log.d(TAG, "如果是GPS定位");
            locationProvider = LocationManager.GPS_PROVIDER;
        } else {
            Log.d(TAG, "没有可用的位置提供器");
            return;
        }


        // Either fine or coarse permission is enough; only when both are denied does it return
        // without reading a fix.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(AppApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AppApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(AppApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AppApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Returns the cached fix without waiting for a new one and may be null, in which case the
        // stored field is left unchanged.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) setLocation(location);
    }

    /**
     * Each onLocationChanged call overwrites the stored fix; the other three callbacks do nothing.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            location.getAccuracy();//定位精度
            setLocation(location);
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

    /**
     * 保存定位信息并输出日志
     *
     * @param location
     */
    private void setLocation(Location location) {
        this.location = location;
        String msg = "纬度：" + location.getLatitude() + "经度：" + location.getLongitude();
        Log.d(TAG, msg);
    }

    /**
     * 返回当前保存的坐标
     */
    public Location showLocation() {
        // Null until some fix has been stored.
        return location;
    }

    /**
     * 移除位置监听器并释放单例
     */
    public void removeLocationUpdatesListener() {

        // On API 23+ with both location permissions denied, it returns before the singleton is
        // cleared.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(AppApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AppApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager != null) {
            // The next getInstance call builds a fresh instance that re-reads the last known
            // location; callers still holding the old reference keep its stored fix.
            uniqueInstance = null;
            locationManager.removeUpdates(locationListener);
        }
    }


    /**
     * 实现根据经纬度逆向解析
     */
    public List<Address> getAddress(double latitude, double longitude) {
        // When no geocoding backend is present, null is returned rather than an empty list.
        if (Geocoder.isPresent()) {

            Geocoder geocoder = new Geocoder(AppApplication.getInstance(), Locale.getDefault());
            List<Address> locationList = null;

            // Any exception from the lookup, such as an IOException, is printed and turns into a
            // null return.
            try {
                //最多返回一个地址
                locationList = geocoder.getFromLocation(latitude, longitude, 1);
                return locationList;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Same one-result lookup, but on the stored fix, returning null when none is stored. This
     * overload does not call Geocoder.isPresent first, and a failed lookup is caught and yields
     * null.
     */
    public List<Address> getAddress() {

        Location location1 = showLocation();
        if (location1 != null) {

            Geocoder geocoder = new Geocoder(AppApplication.getInstance(), Locale.getDefault());
            List<Address> locationList = null;

            try {
                //最多返回一个地址
                locationList = geocoder.getFromLocation(location1.getLatitude(), location1.getLongitude(), 1);
                return locationList;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        } else {
            return null;
        }
    }
}
