/*
 * MVP contract for login. The View gets a success callback and a boolean send-code result, and the
 * Presenter takes the raw phone and code. The Model performs network calls that report through a
 * Callback, with login taking a prepared parameter map.
 */
package com.obvilor.qichuxing.ui.login;

import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.ui.base.BaseModel;
import com.obvilor.qichuxing.ui.base.BasePresenter;
import com.obvilor.qichuxing.ui.base.BaseView;
import com.obvilor.qichuxing.ui.base.Callback;

import java.util.Map;

public interface LoginContract {

    interface View extends BaseView {
        void loginSuccess();
        void sendCodeResult(Boolean sendCodeResult);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void login(String mobile, String code);
        public abstract void sendAuthCode(String mobile);

    }

    interface Model extends BaseModel {
        void login(Map<String,String> map, Callback<HttpResult<User>> callback);
        void sendCode(String mobile, Callback<HttpResult> callback);
    }
}
