/*
 * Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK
 * (com.umeng.umsdk:analytics), which sends to Umeng's servers this host cannot reach. It keeps the
 * signed-in account the SDK would attach to later statistics and logs it; nothing is sent.
 */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static volatile String sProfileId;

    private MobclickAgent() {
    }

    public static void onProfileSignIn(String id) {
        if (id == null || id.isEmpty()) {
            Log.w(TAG, "onProfileSignIn: empty account id ignored");
            return;
        }
        sProfileId = id;
        Log.i(TAG, "onProfileSignIn: " + id);
    }
}
