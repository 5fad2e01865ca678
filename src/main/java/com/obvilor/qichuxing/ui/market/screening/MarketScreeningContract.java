/*
 * Declares the three roles of the filter screen: the model fetches brands through a callback, the
 * presenter's loadBrand starts that fetch, and the view receives the list in loadBrandSuccess.
 */
package com.obvilor.qichuxing.ui.market.screening;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;

import java.util.ArrayList;

public interface MarketScreeningContract {

    interface View extends BaseView {

        /**
         * 获取品牌成功后
         * @param list 数据
         */
        void loadBrandSuccess(ArrayList<NetDataListDataEntity> list);
    }

    interface Model extends BaseModel {
        void loadBrand(Callback<HttpResult<ArrayList<NetDataListDataEntity>>> callback);
    }

    abstract class Presenter extends BasePresenter<View,Model> {
        public abstract void loadBrand();
    }
}
