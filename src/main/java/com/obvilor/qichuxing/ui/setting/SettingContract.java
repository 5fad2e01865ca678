/*
 * Ties the settings screen together: the view receives logoutSuccess, the model runs the logout
 * request through a callback, and the presenter, holding both, exposes logout to the view.
 */
package com.obvilor.qichuxing.ui.setting;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;

public interface SettingContract {

    interface View extends BaseView {
        void logoutSuccess();
    }

    interface Model extends BaseModel {
        void logout(Callback<HttpResult> callback);
    }

    abstract class Presenter extends BasePresenter<SettingContract.View, SettingContract.Model> {
        public abstract void logout();
    }
}
