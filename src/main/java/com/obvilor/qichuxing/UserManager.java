/*
 * Keeps the logged-in User in memory and mirrors it as JSON under the key "user" in
 * SharedPreferences through SPUtils, so the lazily built singleton can restore it after a restart.
 * getUser fills the memory copy from storage when first needed, setUser and clear change both
 * copies together, and the convenience getters read only the memory copy.
 */
package com.obvilor.qichuxing;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obvilor.qichuxing.ui.login.User;
import com.obvilor.qichuxing.util.SPUtils;

/**
 * 用户信息管理
 */

public class UserManager {

    private User mUser;

    private UserManager() {
        Log.d("UserManager", "创建UserManager");

        //初始化时，从sharedpreferenced中尝试读取
        getUser();
    }

    private static volatile UserManager mInstance;

    /**
     * Double-checked locking on the volatile field, so only one instance is built even when
     * several threads make the first call at once.
     */
    public static UserManager getInstance() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }

    public void reset() {
        if (mInstance != null) {
            mInstance.clear();
            mInstance = null;
        }
    }

    public void clear() {
        mUser = null;
        SPUtils.removeString("user");
    }

    public void setUser(User user) {
        mUser = user;

        SPUtils.saveString("user", new Gson().toJson(user));
    }

    /**
     * Returns the memory copy if there is one; otherwise it parses the stored JSON, caches it, and
     * returns null when nothing is stored.
     */
    public User getUser() {
        if (mUser != null) {
            return mUser;
        }

        //从sharedpreferenced中读取

        String userString = SPUtils.getString(AppApplication.getInstance(), "user", "");

        if (TextUtils.isEmpty(userString)) {
            return null;
        }

        mUser = new Gson().fromJson(userString, User.class);
        return mUser;
    }


    /**
     * 便捷方法常用
     */

    public String getUserName() {

        if (mUser == null) {
            return "";
        }

        return mUser.nickname;
    }

    public String getToken() {

        if (mUser == null) {
            return "";
        }

        return mUser.token;
    }

    public String getUid() {

        if (mUser == null) {
            return "";
        }

        return mUser.userId;
    }

    public boolean isLogin() {
        return mUser != null;
    }

}
