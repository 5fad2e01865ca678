package com.obvilor.qichuxing.ui.main.my;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;

import java.util.Map;

/**
 * Contract of the personal centre, which loads the number of unread messages.
 */
public interface MyContract {

    interface View extends BaseView {
        /**
         * Called with 0 when the count could not be read.
         */
        void onUnreadCount(int count);
    }

    interface Model extends BaseModel {
        void getUnreadCount(Callback<HttpResult<Map<String, Integer>>> callback);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Only called while someone is logged in; MyFragment shows a count of 0 without asking
         * otherwise.
         */
        public abstract void getUnreadCount();
    }
}
