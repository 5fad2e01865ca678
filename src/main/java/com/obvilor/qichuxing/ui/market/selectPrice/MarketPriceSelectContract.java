/*
 * Declares empty model, view and presenter roles for the price picker, so that screen fits the
 * shared BaseActivity and BasePresenter structure without any logic of its own.
 */
package com.obvilor.qichuxing.ui.market.selectPrice;

import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;

public interface MarketPriceSelectContract {
    interface Model extends BaseModel {

    }

    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenter<MarketPriceSelectContract.View, MarketPriceSelectContract.Model> {
    }
}
