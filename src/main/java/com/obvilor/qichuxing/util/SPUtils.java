package com.obvilor.qichuxing.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvilor.qichuxing.AppApplication;

/**
 * SharedPreferences 工具类
 * <p>
 * All values live in one preferences file, the same one language.SPUtil keeps the language choice
 * in. The forms without a Context use the application.
 */
public final class SPUtils {

    /**
     * Name of the app's single preferences file.
     */
    public static final String FILE_NAME = "qichuxing_config";

    private SPUtils() {
    }

    /**
     * MODE_PRIVATE keeps the file readable by this app only.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSp() {
        return getSp(AppApplication.getInstance());
    }

    public static void saveString(String key, String value) {
        // apply() writes to disk in the background: getString sees the new value at once, but it
        // can be lost if the process dies right after.
        getSp().edit().putString(key, value).apply();
    }

    /**
     * def is returned only when the key is absent; a key stored with another type throws
     * ClassCastException.
     */
    public static String getString(String key, String def) {
        return getSp().getString(key, def);
    }

    /**
     * Same store as getString(key, def), read through the given context.
     */
    public static String getString(Context context, String key, String def) {
        return getSp(context).getString(key, def);
    }

    public static void removeString(String key) {
        getSp().edit().remove(key).apply();
    }

    public static void saveBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getSp().getBoolean(key, def);
    }
}
