/*
 * Stand-in for com.umeng.message.PushAgent of the Umeng push SDK (com.umeng.umsdk:push), which
 * needs native libraries and Umeng's push servers this host lacks. The app's code never calls it;
 * it is here so that the Application can register for push and get the device token the login
 * request sends (register, then onSuccess).
 *
 * The device token is made once per installation (44 random URL-safe Base64 characters, the
 * length of Umeng's tokens), kept in the app's SharedPreferences file "umeng_push_stand_in", and
 * handed to the callback on the main thread.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.SecureRandom;

public class PushAgent {

    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static PushAgent sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /**
     * Always reports success on the main thread. The Umeng SDK may call onFailure instead, which
     * never happens in this stub.
     */
    public void register(final IUmengRegisterCallback callback) {
        final String token = deviceToken();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    private synchronized String deviceToken() {
        String token = prefs().getString(KEY_DEVICE_TOKEN, "");
        if (token.isEmpty()) {
            byte[] bytes = new byte[33];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            prefs().edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        return token;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
