/*
 * Groups this screen's view, model and presenter types. None adds members to its base, and
 * Presenter binds BasePresenter to this View and Model.
 */
package com.obvilor.qichuxing.ui.market.selectYrear;

import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;

public interface MarketYrearSelectContract {

    interface View extends BaseView {

    }

    interface Model extends BaseModel {

    }

    abstract class Presenter extends BasePresenter<View, Model> {

    }
}
