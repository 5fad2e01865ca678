package com.obvilor.qichuxing.ui.main.my.contact;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.List;

public class ContactPresenter extends ContactContract.Presenter {

    public ContactPresenter() {
        mModel = new ContactModel();
    }

    @Override
    public void getContacts() {
        mModel.getContacts(new RetrofitCallback<HttpResult<List<Contact>>>() {
            @Override
            public void onNext(HttpResult<List<Contact>> result) {
                if (result.getCode() == 200) {
                    // A null or empty list with code 200 is the empty state; the data is passed on
                    // as is, so contacts may be null here too.
                    if (result.getData() == null || result.getData().isEmpty()) {
                        mView.get().onContacts(result.getData(), new LoadingResult(LoadingState.STATE_EMPTY, "empty"));
                    } else {
                        mView.get().onContacts(result.getData(), new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    }
                } else {
                    // Any other code is an error, with the server's message as the text to show.
                    mView.get().onContacts(null, new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                // Failures keep the loading state chosen by the network layer.
                mView.get().onContacts(null, new LoadingResult(throwable.getmLoadingState(), throwable.getMessage()));
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
