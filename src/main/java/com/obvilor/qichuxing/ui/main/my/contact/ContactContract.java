package com.obvilor.qichuxing.ui.main.my.contact;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

import java.util.List;

/**
 * Contract of the emergency contact list.
 */
public interface ContactContract {

    interface Model extends BaseModel {
        /**
         * The whole list comes in one reply; there is no paging.
         */
        void getContacts(Callback<HttpResult<List<Contact>>> callback);
    }

    interface View extends BaseView {
        /**
         * contacts is null on errors; the result tells success, empty or the kind of error.
         */
        void onContacts(List<Contact> contacts, LoadingResult result);
    }

    /**
     * Subclasses reach the view through mView and set mModel in their constructor.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getContacts();
    }
}
