package com.obvilor.qichuxing.ui.login;

import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.network.HttpResult;
import com.obvilor.qichuxing.network.RetrofitManager;

import java.util.HashMap;
import java.util.Map;

import backend.AccountStore;

/**
 * For tests whose job starts logged in: logs a phone in through the app's own ApiService and the
 * stand-in's real SMS and login routes (code read from the stand-in), and keeps the user in
 * UserManager as LoginPresenter does (BackendRunner starts the next test without it).
 */
public final class LoginSupport {

    private LoginSupport() {
    }

    public static User logIn(String phone) {
        Map<String, Object> send = new HashMap<>();
        send.put("phoneNo", phone);
        send.put("crowdType", "1");
        HttpResult sent = RetrofitManager.getInstance().getApiService().sendCode(send).blockingFirst();
        // Stops before login when the SMS request fails, since there would be no code to read.
        if (sent.code != 200) {
            throw new IllegalStateException("no SMS code for " + phone + ": " + sent.getMsg());
        }
        Map<String, String> login = new HashMap<>();
        login.put("mobile", phone);
        login.put("pushToken", "");
        // The code the server texted to this phone, read back from the account store.
        login.put("smsVerifyCode", AccountStore.get().smsCode(phone));
        login.put("loginFrom", "3");
        HttpResult<User> result = RetrofitManager.getInstance().getApiService().login(login).blockingFirst();
        if (result.code != 200) {
            throw new IllegalStateException("login of " + phone + " refused: " + result.getMsg());
        }
        // Kept as LoginPresenter would keep it, so later requests carry this session.
        UserManager.getInstance().setUser(result.data);
        return result.data;
    }
}
