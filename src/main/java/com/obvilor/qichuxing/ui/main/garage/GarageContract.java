/*
 * Ties together the garage screen's view, model and presenter. The model fetches the city list,
 * the presenter turns the reply into a GarageCity plus a LoadingResult, and the view renders both.
 */
package com.obvilor.qichuxing.ui.main.garage;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface GarageContract {

    interface View extends BaseView {
        void onMyCity(GarageCity data, LoadingResult result);
    }

    interface Model extends BaseModel {
        void getMyCity(Callback<HttpResult<GarageCity>> callback);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        abstract void getMyCity(boolean isShowLoading);
    }
}
