/*
 * Declares the three roles of the series screen: the view receives the loaded list, the presenter
 * starts a load by brand id, and the model performs the request and reports through a callback
 * that wraps the list in an HttpResult.
 */
package com.obvilor.qichuxing.ui.market.selectVehicleSys;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;

import java.util.ArrayList;

public interface MarketVehicleSysSelectContract {

    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * 车系查询
         *
         * @param id 品牌id
         */
        public abstract void loadSeries(int id);
    }

    interface Model extends BaseModel {

        /**
         * 车系查询
         */
        void loadSeries(int id, Callback<HttpResult<ArrayList<MarketVehicleSysSelectEntity>>> callback);
    }

    interface View extends BaseView {
        void loadBrandSuccess(ArrayList<MarketVehicleSysSelectEntity> data);
    }
}
