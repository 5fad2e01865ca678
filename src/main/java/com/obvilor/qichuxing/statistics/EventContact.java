/*
 * MVP contract for statistics reporting: the presenter takes an event string, and the model sends
 * it over the network and reports the raw ResponseBody through a Callback.
 */
package com.obvilor.qichuxing.statistics;

import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;

import okhttp3.ResponseBody;

public interface EventContact {

    interface View extends BaseView {

    }

    interface Model extends BaseModel {

        void sendStatistics(String event, Callback<ResponseBody> callback);
    }

    abstract class Presenter extends BasePresenter<View, Model> {


        public abstract void sendStatistics(String event);
    }
}
