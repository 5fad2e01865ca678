/*
 * Declares the View, Model and Presenter types for the enterprise service screen, and none adds
 * members beyond its base type.
 */
package com.obvilor.qichuxing.ui.longRent.ES;

import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;

public class ESContract {
    interface View extends BaseView {

    }

    interface Model extends BaseModel {

    }

    abstract class Presenter extends BasePresenter<View, Model> {

    }
}
