package com.obvilor.qichuxing.ui.main.my.contact.add;

import com.obvilor.qichuxing.network.CatchSubscriber;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.my.contact.Contact;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Both requests reply with an untyped HttpResult; the presenter reads only its code and message.
 */
public class AddContactModel implements AddContactContract.Model {

    @Override
    public void saveContact(Contact contact, Callback<HttpResult> callback) {
        // The save endpoint takes a list; one new contact is sent as a list of one.
        List<Contact> contactList = new ArrayList<>();
        contactList.add(contact);
        Observable<HttpResult> observable = RetrofitManager.getInstance().getApiService().saveContacts(contactList);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }

    @Override
    public void uploadContacts(List<Contact> contacts, Callback<HttpResult> callback) {
        // The whole address book goes in one request.
        Observable<HttpResult> observable = RetrofitManager.getInstance().getApiService().uploadContacts(contacts);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }
}
