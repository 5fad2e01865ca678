package com.obvilor.qichuxing.statistics;

import com.obvilor.qichuxing.network.RetrofitThrowable;

import okhttp3.ResponseBody;

public class EventPresenter extends EventContact.Presenter {

    public EventPresenter() {
        mModel = new EventModel();
    }

    @Override
    public void sendStatistics(String event) {
        // The no-arg RetrofitCallback shows no progress dialog, and success and completion are
        // ignored. A show event that was not delivered is forgotten, so it can be sent again.
        mModel.sendStatistics(event, new RetrofitCallback<ResponseBody>() {
            @Override
            public void onError(RetrofitThrowable throwable) {
                if (mView != null && mView.get() instanceof EventManager && ((EventManager) mView.get()).mShowEvents != null) {
                    ((EventManager) mView.get()).mShowEvents.remove(event);
                }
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
