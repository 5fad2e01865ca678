/*
 * Network side of login: login passes the caller's parameter map straight to the API service,
 * while sendCode builds its own map with the phone number and a fixed crowdType of 1. Both hand
 * the resulting Observable to RetrofitManager.load with a CatchSubscriber wrapping the caller's
 * callback, so results come back only through that callback.
 */
package com.obvilor.qichuxing.ui.login;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class LoginModel implements LoginContract.Model {

    @Override
    public void login(Map<String,String> map, Callback<HttpResult<User>> callback) {
        Observable observable = RetrofitManager.getInstance().getApiService().login(map);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }

    @Override
    public void sendCode(String mobile, Callback<HttpResult> callback) {
        Map<String,Object> map = new HashMap<>();
        map.put("phoneNo",mobile);
        map.put("crowdType","1");
        Observable observable = RetrofitManager.getInstance().getApiService().sendCode(map);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }

}
