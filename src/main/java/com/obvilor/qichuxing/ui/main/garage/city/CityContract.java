/*
 * Declares the three roles of the city garage list. The view receives page results and deletion
 * outcomes as LoadingResult values, the model makes the network calls and answers through
 * Callback, and the presenter links the two.
 */
package com.obvilor.qichuxing.ui.main.garage.city;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;
import com.obvilor.qichuxing.ui.main.garage.GarageData;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;

public interface CityContract {

    interface View extends BaseView {

        void onRefresh(GarageData homeCarData, LoadingResult result);
        void onLoadMore(GarageData homeCarData, LoadingResult result);
        void onDelCollection(LoadingResult loadingResult);

    }

    interface Model extends BaseModel {
        void getMyCar(String cityId, int pageNuber, int pageSize, Callback<HttpResult<GarageData>> callback);
        void delCollection(int productId, Callback<HttpResult> callback);
    }

    /**
     * Its methods are package-private, so only classes in this package can call them.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        abstract void getMyCar(String mCityId, int pageNo, int pageSize);
        abstract void delCollection(int productId);
    }

}
