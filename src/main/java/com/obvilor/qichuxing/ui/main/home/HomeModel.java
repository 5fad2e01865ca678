/*
 * Sends the three home-screen requests through the shared RetrofitManager. Each method builds an
 * Observable from the API service and hands it to load with a CatchSubscriber that forwards
 * results to the caller's Callback. No state is kept between calls.
 */
package com.obvilor.qichuxing.ui.main.home;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */

public class HomeModel implements HomeContract.Model {

    @Override
    public void getNotice(Callback<HttpResult<NoticeData>> callback) {
        // The Observable is used raw, so the result type is fixed only by the CatchSubscriber's
        // type argument.
        Observable observable = RetrofitManager.getInstance().getApiService().getNotice();
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<NoticeData>>(callback));
    }

    @Override
    public void getFocusList(String type, String cityNo, Callback<HttpResult<List<HotCar>>> callback) {
        // Both list requests send the same two parameters, and the caller's type becomes
        // positionCode, so the two methods differ only in the API endpoint they call.
        Map<String, String> map = new HashMap<>();
        map.put("positionCode", type);
        map.put("cityNo", cityNo);
        Observable observable = RetrofitManager.getInstance().getApiService().getFocusList(map);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<List<HotCar>>>(callback));
    }

    @Override
    public void getHotCars(String type, String cityNo, Callback<HttpResult<List<HotCar>>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("positionCode", type);
        map.put("cityNo", cityNo);
        Observable observable = RetrofitManager.getInstance().getApiService().getHotCars(map);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<List<HotCar>>>(callback));
    }
}
