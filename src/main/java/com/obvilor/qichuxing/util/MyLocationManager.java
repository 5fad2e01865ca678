/*
 * Keeps one process-wide AMap location client that asks for a single high-accuracy fix each time
 * start() is called. It caches the city, city code, coordinates and location type from the last
 * successful fix. A selected city, set by callers or filled from the first fix, takes precedence
 * over the located city in the getters, which return fixed defaults before any fix arrives. When a
 * fix places the user in a different city than the selected or last located one, a Point
 * describing the fix is posted on the default EventBus. stop() releases the client and drops the
 * singleton, so getInstance() builds a new one afterwards.
 */
package com.obvilor.qichuxing.util;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.ui.main.home.city.City;
import com.obvilor.qichuxing.ui.main.home.map.Point;

import org.greenrobot.eventbus.EventBus;

public class MyLocationManager {
    /**
     * Created eagerly at class load, so the application instance used by the constructor must
     * already exist when the class is first touched.
     */
    private static MyLocationManager instance = new MyLocationManager();

    private String locationCity;
    private String locationCode;
    /**
     * Boxed so they stay null until the first successful fix; the string getters turn null into an
     * empty string.
     */
    private Double lat;
    private Double lng;
    private Integer geoType;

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


    /**
     * Callers can set this, and the listener also fills it from the first fix when nothing is
     * selected and no code is stored yet.
     */
    public City mSelectCity;

    public String getSelectCity() {
        if (mSelectCity != null) {
            return mSelectCity.city;
        } else {
            return getCurrentCity();
        }
    }

    /**
     * A selected city at home yields its code, a selected city abroad yields its name, and with
     * nothing selected the located code or its default is returned.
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
        String cityCode = getSelectCityCode();
        try {
            // With no selected city the located code is checked. Codes above 10000 count as
            // abroad, so "10001" returns true while "010" parses to 10 and returns false. A city
            // name stored in place of a missing code fails to parse and also counts as abroad.
            return Integer.parseInt(cityCode) > 10000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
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

    private AMapLocationClient mLocationClient = null;
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {

                    Point point = new Point();
                    // Falls back to the city name when the SDK gives no code, the same fallback
                    // used for locationCode below, so the comparisons match like with like.
                    String cityCode = TextUtils.isEmpty(aMapLocation.getCityCode()) ? aMapLocation.getCity() : aMapLocation.getCityCode();

                    // These checks must run before locationCode is overwritten below, because they
                    // compare the new code with the previous one. With selected code A, stored
                    // code A and a fix in B, the second branch sets status 1; a fix in A matches
                    // no branch and nothing is posted.
                    if (TextUtils.isEmpty(locationCode) && mSelectCity == null) {
                        point.status = 1;

                        mSelectCity = new City();
                        mSelectCity.cityNo = aMapLocation.getCityCode();

                        if (TextUtils.isEmpty(mSelectCity.cityNo)) {
                            mSelectCity.cityNo = aMapLocation.getCity();
                        }
                        mSelectCity.city = aMapLocation.getCity();
                        mSelectCity.lat = String.valueOf(aMapLocation.getLatitude());
                        mSelectCity.lng = String.valueOf(aMapLocation.getLongitude());

                    } else if (mSelectCity != null && !mSelectCity.cityNo.equals(cityCode) &&
                            !TextUtils.equals(locationCode, cityCode)) {
                        point.status = 1;
                    } else if (mSelectCity != null && TextUtils.isEmpty(locationCode) &&
                            !mSelectCity.cityNo.equals(cityCode)) {
                        point.status = 1;
                    }

                    // The cached values and the saved current_city entry are updated on every
                    // successful fix, even when nothing is posted.
                    locationCity = aMapLocation.getCity();
                    locationCode = aMapLocation.getCityCode();
                    if (TextUtils.isEmpty(locationCode)) {
                        locationCode = aMapLocation.getCity();
                    }
                    SPUtils.saveString("current_city", locationCode);
                    lat = aMapLocation.getLatitude();
                    lng = aMapLocation.getLongitude();
                    geoType = aMapLocation.getLocationType();// 定位类型

                    // 城市未变化时不通知
                    if (point.status == 0) {
                        return;
                    }

                    point.title = "";
                    point.cityCode = aMapLocation.getCityCode();// 城市编码
                    point.city = aMapLocation.getCity();// 城市名称
                    if (TextUtils.isEmpty(point.cityCode)) {
                        point.cityCode = point.city;
                    }
                    point.snippet = aMapLocation.getAddress();// 详细地址
                    point.lat = aMapLocation.getLatitude();// 纬度
                    point.lng = aMapLocation.getLongitude();// 经度

                    EventBus.getDefault().post(point);
                } else {
                    // A failed fix leaves every cached value untouched and posts nothing; a null
                    // location is ignored silently.
                    Log.e("LocationManager", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    private MyLocationManager() {

        Log.e("121", "MyLocationManager\u5df2\u6267\u884c \u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026 ");

        //初始化定位
        mLocationClient = new AMapLocationClient(AppApplication.getInstance());
        mLocationClient.setLocationListener(mLocationListener);

        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Each start() delivers one fix to the listener rather than a stream of updates.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 停止定位
     */
    public void stop() {
        mLocationClient.stopLocation();
        // Nulling instance makes the next getInstance() construct a new manager with its own
        // client, so callers should not keep the old reference.
        mLocationClient.onDestroy();

        instance = null;
    }

    public void start() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // Stopping first restarts any request in progress, so every call asks for a fresh fix.
            mLocationClient.startLocation();
        }
    }

    public static MyLocationManager getInstance() {
        // 单例模式（DCL）
        if (instance == null) {
            // The lock and second check stop two threads that both saw null from each building a
            // client.
            synchronized (MyLocationManager.class) {
                if (instance == null) {
                    instance = new MyLocationManager();
                }
            }
        }
        return instance;
    }
}
