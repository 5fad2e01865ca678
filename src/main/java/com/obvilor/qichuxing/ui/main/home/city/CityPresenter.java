/*
 * Loads cities through CityModel and reshapes the response for the view. The result is a synthetic
 * hot row followed by every grouped city, plus a matching list of index labels. On success both
 * lists go to the view; on failure the view gets null with an error result.
 */
package com.obvilor.qichuxing.ui.main.home.city;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CityPresenter extends CityContract.Presenter {
    public CityPresenter() {
        this.mModel = new CityModel();
    }

    @Override
    public void getCities(boolean isShowDialog) {
        mModel.getCities(new BasePresenter<CityContract.View, CityContract.Model>.RetrofitCallback<HttpResult<CityData>>(mView.get().getActivity(), isShowDialog) {
            @Override
            public void onError(RetrofitThrowable ex) {
                mView.get().onCities(null, new LoadingResult(LoadingState.STATE_ERROR, ex.getMessage()));
            }

            @Override
            public void onNext(HttpResult<CityData> httpResult) {
                // Only code 200 counts as success; any other code reports the response message as
                // an error.
                if (httpResult.code == 200) {
                    List<String> navigators = new ArrayList<>();
                    List<City> cities = new ArrayList<>();
                    //hots
                    List<City> hots = httpResult.data.hots;
                    City hotCity = new City();
                    hotCity.cityPrefix = StringUtils.getString(R.string.Str_Hot_City);
                    hotCity.isHot = true;
                    hotCity.mCities = hots;

                    //cities
                    TreeMap<String, List<City>> cityList = httpResult.data.cities;
                    // TreeMap iterates its keys in sorted order, so cities come out grouped by
                    // key. For example, keys "B" and "A" give A's cities, then B's, with
                    // navigators ["A", "B"].
                    for (String key : cityList.keySet()) {
                        cities.addAll(cityList.get(key));
                        if (!navigators.contains(key)) {//去除重复的
                            navigators.add(key);
                        }
                    }

                    // Inserted at the front of both lists, so the hot label heads the index bar
                    // and the hot row heads the list.
                    navigators.add(0, hotCity.cityPrefix);
                    cities.add(0, hotCity);

                    // onCities runs before setNavigator, so the list is in place before the index
                    // bar gets its labels.
                    mView.get().onCities(cities, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    mView.get().setNavigator(navigators);
                } else {
                    mView.get().onCities(null, new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));
                }

            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
