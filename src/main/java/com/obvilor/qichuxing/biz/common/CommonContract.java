/*
 * Groups the model, view and presenter interfaces of the common request flow: the presenter calls
 * the model with a DataListener, and the view receives the raw response string.
 */
package com.obvilor.qichuxing.biz.common;

import java.util.HashMap;

public interface CommonContract {

    interface CommonModel {

        void commonModel(String requestCode, HashMap<String,String> map, DataListener<String> listener);
    }

    interface CommonView extends CommonBaseView {

        void commonView(String data);
    }

    interface CommonPresenter {

        void commonPresenter(String requestCode, HashMap<String,String> map, boolean isReqLoading);
    }
}
