/*
 * Keeps one AMap location client that makes a single high-accuracy fix per start() call and
 * remembers the last located city, city code, coordinates and location type. On a successful fix
 * it saves the city code through SPUtils. It then posts a Point on the default EventBus, but only
 * when the fix gives the first city or a city that differs from the selected one. Getters fall
 * back to the selected city, then the located city, then fixed defaults. stop() destroys the
 * client and clears the singleton, so the next getInstance() builds a fresh one.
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

public class LocationManager {

    /**
     * Preference key under which each located city code is saved.
     */
    public static final String CURRENT_CITY = "current_city";

    private AMapLocationClient mLocationClient = null;
    public City mSelectCity = null;
    private String locationCity;
    private String locationCode;

    private Double lat;
    private Double lng;

    /**
     * SDK location type of the last successful fix, as returned by getLocationType().
     */
    private Integer geoType;

    //声明mLocationListener为成员变量
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    // 定位成功回调信息，设置相关消息
                    Point mPoint = new Point();
                    // 当前没有城市 之前也没有选择城市
                    if (TextUtils.isEmpty(locationCode) && mSelectCity == null) {

                        // Status 1 marks the first fix when there is no earlier location and no
                        // chosen city; the fix itself becomes the selected city.
                        mPoint.status = 1;

                        mSelectCity = new City();
                        mSelectCity.cityNo = aMapLocation.getCityCode();
                        mSelectCity.city = aMapLocation.getCity();
                        mSelectCity.lat = String.valueOf(aMapLocation.getLatitude());
                        mSelectCity.lng = String.valueOf(aMapLocation.getLongitude());
                    } else {
                        // Status 2 marks a move: the selected city differs from the fix, and the
                        // last located code differs from it too. So a repeat fix in an unchanged
                        // city posts nothing.
                        if (mSelectCity != null && (!mSelectCity.cityNo.equals(aMapLocation.getCityCode()) && !TextUtils.equals(locationCode, aMapLocation.getCityCode()))) {
                            mPoint.status = 2;
                        } else if (mSelectCity != null && TextUtils.isEmpty(locationCode) && !mSelectCity.cityNo.equals(aMapLocation.getCityCode())) {
                            mPoint.status = 2;
                        }
                    }

                    // These fields are overwritten after the status is decided, because that
                    // decision compares against the previous fix's code.
                    locationCity = aMapLocation.getCity();
                    locationCode = aMapLocation.getCityCode();
                    SPUtils.saveString(CURRENT_CITY, locationCode);

                    lat = aMapLocation.getLatitude();
                    lng = aMapLocation.getLongitude();
                    geoType = aMapLocation.getLocationType();

                    // Status 0 means nothing changed, so no event is posted; the stored fields are
                    // still updated.
                    if (mPoint.status != 0) {
                        mPoint.title = "";
                        mPoint.cityCode = aMapLocation.getCityCode();
                        mPoint.city = aMapLocation.getCity();
                        mPoint.snippet = aMapLocation.getAddress();
                        mPoint.lat = aMapLocation.getLatitude();
                        mPoint.lng = aMapLocation.getLongitude();

                        EventBus.getDefault().post(mPoint);
                    }

                } else {
                    //定位失败
                    Log.e("LocationManager", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };


    public String getLat() {
        // Returns an empty string until the first successful fix, since the coordinate fields
        // start as null.
        return lat == null ? "" : String.valueOf(lat);
    }

    public String getLng() {
        return lng == null ? "" : String.valueOf(lng);
    }

    public String getGeoType() {
        return geoType == null ? "" : String.valueOf(geoType);
    }

    public String getSelectCity() {
        // Prefers the user-selected city and otherwise falls back through getCurrentCity() to the
        // located city or the default.
        return mSelectCity != null ? mSelectCity.city : getCurrentCity();
    }

    public String getSelectCityCode() {
        return mSelectCity != null ? mSelectCity.cityNo : getCurrentCode();
    }

    public void setSelectCity(City selectCity) {
        mSelectCity = selectCity;
    }

    public String getCurrentCity() {
        return TextUtils.isEmpty(locationCity) ? "北京市" : locationCity;
    }

    public String getCurrentCode() {
        return TextUtils.isEmpty(locationCode) ? "010" : locationCode;
    }

    /**
     * Created eagerly, so getInstance() only has to build a new object after stop() has nulled
     * this field.
     */
    private static LocationManager instance = new LocationManager();

    private LocationManager() {
        //初始化定位
        mLocationClient = new AMapLocationClient(AppApplication.getInstance());

        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置只定位一次
        mLocationOption.setOnceLocation(true);

        // With once-location mode, asks the SDK for its most recent fix for that single request.
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    public void stop() {
        //结束定位
        mLocationClient.stopLocation();
        // A destroyed client is not reused: clearing the instance makes the next getInstance()
        // construct a new client and listener.
        mLocationClient.onDestroy();
        instance = null;
    }

    public void start() {
        //启动定位
        if (mLocationClient != null) {
            //结束定位
            mLocationClient.stopLocation();
            // Stopping first means a repeated start() begins a new one-shot request rather than
            // overlapping a pending one.
            mLocationClient.startLocation();
        }
    }


    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }

        return instance;
    }

}
