/*
 * Asks the server for the list of app versions and hands the answer or the failure to the callback
 * through a CatchSubscriber that RetrofitManager.load subscribes.
 */
package com.obvilor.qichuxing.ui.main;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import java.util.List;

public class MainModel implements MainContract.Model {

    @Override
    public void checkVersion(Callback<List<VersionInfo>> callback) {
        // The timestamp only makes every request distinct, so no cache answers it.
        Observable<List<VersionInfo>> observable = RetrofitManager.getInstance().getApiService().checkVersion(System.currentTimeMillis());
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
