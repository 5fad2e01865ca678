package com.obvilor.qichuxing.ui.main.my;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import java.util.Map;

public class MyModel implements MyContract.Model {

    @Override
    public void getUnreadCount(Callback<HttpResult<Map<String, Integer>>> callback) {
        Observable<HttpResult<Map<String, Integer>>> observable = RetrofitManager.getInstance().getApiService().getUnreadCount();
        // The request runs through RetrofitManager.load, and its reply or failure reaches callback
        // through the CatchSubscriber wrapped around it here.
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
