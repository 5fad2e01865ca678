/*
 * Sends one statistics event through the shared Retrofit API service, handing the observable to
 * RetrofitManager with a CatchSubscriber that passes the results to the caller's Callback.
 */
package com.obvilor.qichuxing.statistics;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class EventModel implements EventContact.Model {

    @Override
    public void sendStatistics(String event, Callback<ResponseBody> callback) {
        Observable observable = RetrofitManager.getInstance().getApiService().sendStatistics(event);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
