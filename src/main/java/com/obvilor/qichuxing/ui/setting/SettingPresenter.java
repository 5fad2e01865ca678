/*
 * Drives logout for the settings screen by calling the model with a callback. A response with code
 * 200 clears saved search keywords and the user session, then tells the view; other codes show the
 * server message as a toast, and errors are only logged.
 */
package com.obvilor.qichuxing.ui.setting;

import android.util.Log;

import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.util.HistoryKeywordManager;
import com.obvilor.qichuxing.util.ToastUtils;

public class SettingPresenter extends SettingContract.Presenter {
    public SettingPresenter() {
        this.mModel = new SettingModel();
    }

    @Override
    public void logout() {
        mModel.logout(new RetrofitCallback<HttpResult>(mView.get(), true) {
            @Override
            public void onError(RetrofitThrowable t) {
                Log.e("SettingPresenter", t.getMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {
                // Only code 200 counts as success; user data is cleared before logoutSuccess, so
                // the view closes with no session left.
                if (httpResult.code == 200) {
                    HistoryKeywordManager.getInstance().clear();
                    UserManager.getInstance().clear();
                    mView.get().logoutSuccess();
                } else {
                    ToastUtils.showSingle(httpResult.getMsg());
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
