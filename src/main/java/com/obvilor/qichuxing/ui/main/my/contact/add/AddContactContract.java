/*
 * Declares the roles for adding contacts, covering both saving one contact and uploading a list of
 * them: the presenter takes the request, the model reports an HttpResult through a Callback, and
 * the view receives the outcome as a LoadingResult.
 */
package com.obvilor.qichuxing.ui.main.my.contact.add;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.my.contact.Contact;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

import java.util.List;

public interface AddContactContract {

    interface Model extends BaseModel {
        void saveContact(Contact contact, Callback<HttpResult> callback);
        void uploadContacts(List<Contact> contacts, Callback<HttpResult> callback);
    }

    interface View extends BaseView {
        /**
         * Each view callback gets back the contact or list it was about together with the
         * LoadingResult, so the view can tell which request finished.
         */
        void onSaveContact(Contact contact, LoadingResult result);
        void onUploadContacts(List<Contact> contacts, LoadingResult result);
    }

    abstract class Presenter extends BasePresenter<View , Model> {
        public abstract void saveContact(Contact contact);
        public abstract void uploadContacts(List<Contact> contacts);
    }
}
