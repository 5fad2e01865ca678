/*
 * Carries one city entry from the city list response, or a synthetic hot-city row that nests its
 * cities in mCities.
 */
package com.obvilor.qichuxing.ui.main.home.city;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {
    public String cityName;
    public String cityPrefix;
    public String cityId;
    public String cityNo;
    public String address;
    public String city;
    public String lat;
    public String lng;

    public boolean isHot;
    public List<City> mCities;

    //容错处理
    public String location;
    /**
     * Returns a fixed default place text when location is null or empty.
     */
    public String getLocation(){
        return TextUtils.isEmpty(this.location) ? "北京市首都机场T3" : this.location;
    }
}
