/*
 * Declares the calculator's view, model and presenter types; none adds members, and the presenter
 * is tied to this view and model through the base presenter's generics.
 */
package com.obvilor.qichuxing.ui.market.calculator;

import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;

public interface MarketCalculatorContract {
    interface View extends BaseView {
    }

    interface Model extends BaseModel {

    }

    abstract class Presenter extends BasePresenter<MarketCalculatorContract.View, MarketCalculatorContract.Model> {
    }
}
