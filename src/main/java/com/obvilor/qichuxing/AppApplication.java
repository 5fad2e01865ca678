package com.obvilor.qichuxing;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;

import com.liulishuo.filedownloader.FileDownloader;
import com.obvilor.qichuxing.util.ActivityStackManager;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.language.LocalManageUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * The application: language, activity stack, crash reporting, downloads, push and location are
 * set up here, once per process.
 */
public class AppApplication extends Application {

    /**
     * Log tag for the push registration messages below.
     */
    private static final String TAG = "AppApplication";

    /**
     * Account id of the app at Bugly.
     */
    private static final String BUGLY_APP_ID = "qichuxing-android";

    /**
     * Set in onCreate; static callers that run before the application is created get null.
     */
    private static AppApplication instance;

    /**
     * Device token from the push registration; "" until it succeeds.
     */
    private volatile String mPushToken = "";

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Push device token sent with the login, "" before the registration has answered.
     */
    public String getPushToken() {
        return mPushToken;
    }

    /**
     * Wraps the base context in the chosen locale before any resource is read through it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        // 语言设置
        super.attachBaseContext(LocalManageUtil.setLocal(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any setup below, so code reached from here that calls getInstance() or
        // getContext() already gets this object.
        instance = this;
        ContextUtils.res = getResources();
        LocalManageUtil.setApplicationLanguage(this);

        ActivityStackManager.getInstance().register(this);

        // The last argument switches the SDK's debug mode on in debug builds only.
        CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, BuildConfig.DEBUG);

        FileDownloader.setup(this);

        initPush();
    }

    /**
     * Registers this device for push; messages reach push.UmengNotificationService (manifest).
     */
    private void initPush() {
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "push registered");
                // Runs on the SDK's callback thread; mPushToken is volatile so getPushToken() on
                // other threads sees the new token.
                mPushToken = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
                // The token keeps its previous value ("" on first start); nothing here retries the
                // registration.
                Log.e(TAG, "push registration failed: " + s + " " + s1);
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A system change (e.g. of the device language) must not replace the chosen language.
        LocalManageUtil.setApplicationLanguage(this);
    }
}
