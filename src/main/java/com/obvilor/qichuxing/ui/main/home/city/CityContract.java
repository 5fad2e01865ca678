/*
 * Defines the MVP contract for the city picker. The view receives the list and index labels, the
 * presenter loads on request, and the model fetches CityData through a callback.
 */
package com.obvilor.qichuxing.ui.main.home.city;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

import java.util.List;

public interface CityContract {
    interface View extends BaseView {
        void onCities(List<City> data, LoadingResult loadResult);

        void setNavigator(List<String> navigators);
    }

    abstract class Presenter extends BasePresenter<CityContract.View, CityContract.Model> {
        /**
         * 获取城市列表
         *
         * @param isShowDialog
         */
        public abstract void getCities(boolean isShowDialog);
    }

    interface Model extends BaseModel {
        void getCities(Callback<HttpResult<CityData>> callback);
    }
}
