package com.obvilor.qichuxing.statistics;

import com.obvilor.qichuxing.network.RetrofitThrowable;

import okhttp3.ResponseBody;

public class EventPresenter extends EventContact.Presenter {

    public EventPresenter() {
        mModel = new EventModel();
    }

    @Override
    public void sendStatistics(String event) {
        // The no-arg RetrofitCallback shows no progress dialog, and success, completion and errors
        // are all ignored.
        mModel.sendStatistics(event, new RetrofitCallback<ResponseBody>() {
            @Override
            public void onError(RetrofitThrowable throwable) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
