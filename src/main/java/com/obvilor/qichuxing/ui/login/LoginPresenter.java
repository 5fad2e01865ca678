/*
 * Drives the login screen: each call packs form input into a request, hands it to LoginModel, and
 * turns the asynchronous reply into toasts and view callbacks. A successful login stores the
 * returned user globally and tags crash reports with its id, while sending a code only reports
 * whether the server answered with code 200.
 */
package com.obvilor.qichuxing.ui.login;

import android.util.Log;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitThrowable;
import com.obvilor.qichuxing.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends LoginContract.Presenter {

    public LoginPresenter() {
        super();
        mModel = new LoginModel();
    }

    //登录
    @Override
    public void login(String mobile, String smsVerifyCode) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pushToken", AppApplication.getInstance().getPushToken());
        params.put("smsVerifyCode", smsVerifyCode);
        // loginFrom is always the fixed string "3", and pushToken is read from the application at
        // call time, so it is whatever token is held when login is called.
        params.put("loginFrom", "3");
        mModel.login(params, new RetrofitCallback<HttpResult<User>>(mView.get(),true) {
            @Override
            public void onError(RetrofitThrowable e) {
                Log.e("LoginPresenter", e.getMessage());
            }

            @Override
            public void onNext(HttpResult<User> result) {
                // The server message is toasted for every reply, whether or not the code is 200.
                ToastUtils.showSingle(result.getMsg());
                if (result.code == 200) {
                    // The user must be stored first, because the crash-report id on the next line
                    // is read back from UserManager.
                    UserManager.getInstance().setUser(result.data);
                    CrashReport.setUserId(UserManager.getInstance().getUid());
                    mView.get().loginSuccess();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    //发送验证码
    @Override
    public void sendAuthCode(String mobile) {
        mModel.sendCode(mobile, new RetrofitCallback<HttpResult>() {
            @Override
            public void onError(RetrofitThrowable e) {
                // A failed request is reported as a failed send, the same as a non-200 reply in
                // onNext.
                mView.get().sendCodeResult(false);
            }

            @Override
            public void onNext(HttpResult result) {
                ToastUtils.showSingle(result.getMsg());
                mView.get().sendCodeResult(result.code == 200);
            }

            @Override
            public void onCompleted() {

            }
        });

    }
}
