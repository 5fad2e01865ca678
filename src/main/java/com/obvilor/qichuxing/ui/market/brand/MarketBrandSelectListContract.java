/*
 * Ties the brand screen's view, presenter and model together. The presenter's loadBrand asks the
 * model to fetch the list through a callback, and a successful result reaches the view's
 * loadBrandSuccess.
 */
package com.obvilor.qichuxing.ui.market.brand;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;

import java.util.ArrayList;

public interface MarketBrandSelectListContract {
    interface View extends BaseView {
        void loadBrandSuccess(ArrayList<MarketBrandSelectListEntity> result);
    }

    abstract class Presenter extends BasePresenter<MarketBrandSelectListContract.View, MarketBrandSelectListContract.Model> {
        public abstract void loadBrand();
    }

    interface Model extends BaseModel {
        void loadBrand(Callback<HttpResult<ArrayList<MarketBrandSelectListEntity>>> callback);
    }
}
