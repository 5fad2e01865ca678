package com.obvilor.qichuxing.ui.main.my.contact.add;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.ui.main.my.contact.Contact;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;

import java.util.List;

public class AddContactPresenter extends AddContactContract.Presenter {

    public AddContactPresenter() {
        mModel = new AddContactModel();
    }

    @Override
    public void saveContact(final Contact contact) {
        mModel.saveContact(contact, new RetrofitCallback<HttpResult>(mView.get().getActivity(), true) {
            @Override
            public void onNext(HttpResult result) {
                mView.get().onSaveContact(contact, toResult(result));
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                // Failures keep the state chosen by the network layer; the view treats anything
                // but STATE_SUCCESS as a failure.
                mView.get().onSaveContact(contact, new LoadingResult(throwable.getmLoadingState(), throwable.getMessage()));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void uploadContacts(final List<Contact> contacts) {
        mModel.uploadContacts(contacts, new RetrofitCallback<HttpResult>(mView.get().getActivity(), true) {
            @Override
            public void onNext(HttpResult result) {
                // The list sent is handed back unchanged with the result.
                mView.get().onUploadContacts(contacts, toResult(result));
            }

            @Override
            public void onError(RetrofitThrowable throwable) {
                mView.get().onUploadContacts(contacts, new LoadingResult(throwable.getmLoadingState(), throwable.getMessage()));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Code 200 is success and any other code an error; the server's message is kept either way,
     * since the view shows it on failure.
     */
    private static LoadingResult toResult(HttpResult result) {
        if (result.getCode() == 200) {
            return new LoadingResult(LoadingState.STATE_SUCCESS, result.getMsg());
        }
        return new LoadingResult(LoadingState.STATE_ERROR, result.getMsg());
    }
}
