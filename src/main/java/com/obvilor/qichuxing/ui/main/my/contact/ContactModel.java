package com.obvilor.qichuxing.ui.main.my.contact;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;

import io.reactivex.Observable;

import java.util.List;

public class ContactModel implements ContactContract.Model {

    @Override
    public void getContacts(Callback<HttpResult<List<Contact>>> callback) {
        Observable<HttpResult<List<Contact>>> observable = RetrofitManager.getInstance().getApiService().getContacts();
        // The reply or the failure comes back to callback through the CatchSubscriber built here.
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
