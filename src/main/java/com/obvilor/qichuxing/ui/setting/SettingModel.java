/*
 * Sends the logout request: gets the API's logout observable from the shared Retrofit manager and
 * hands it to load, with the caller's callback wrapped in a CatchSubscriber.
 */
package com.obvilor.qichuxing.ui.setting;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

public class SettingModel implements SettingContract.Model {
    @Override
    public void logout(Callback<HttpResult> callback) {
        Observable observable = RetrofitManager.getInstance().getApiService().logout();
        RetrofitManager.getInstance().load(observable, new CatchSubscriber(callback));
    }
}
