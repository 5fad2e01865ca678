/*
 * Wraps one private SharedPreferences file named "config" as a process-wide singleton with typed
 * setters and getters. Each setter commits synchronously, so the value is written when it returns.
 * The Msg variants reopen the same file with MODE_MULTI_PROCESS on every call, which asks the
 * platform to reload it if another process changed it. Two static helpers read the Wi-Fi IPv4
 * address and format it as dotted text.
 */
package com.obvilor.qichuxing.network.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class PreUtil {
    private SharedPreferences preferences;
    private Context context;
    private final String DB_NAME = "config";
    private static PreUtil prefrenceUtil;

    private PreUtil(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(DB_NAME,Context.MODE_PRIVATE);
    }

    /**
     * The context passed on the first call is kept for the life of the process, and later
     * arguments are ignored.
     */
    public static PreUtil getInstance(Context context) {
        if (prefrenceUtil == null) {
            synchronized (PreUtil.class) {
                if (prefrenceUtil == null) {
                    prefrenceUtil = new PreUtil(context);
                }
            }

        }
        return prefrenceUtil;
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor preferencesEdit = preferences.edit();
        preferencesEdit.putString(key, value);
        preferencesEdit.commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public String getMsgString(String key) {
        SharedPreferences sp = context.getSharedPreferences(DB_NAME,
                Context.MODE_MULTI_PROCESS);
        return sp.getString(key, "");
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor preferencesEdit = preferences.edit();
        preferencesEdit.putInt(key, value);
        preferencesEdit.commit();
    }

    public void setIntMsg(String key, int value, Context context) {
        SharedPreferences.Editor preferencesEdit = context.getSharedPreferences(
                DB_NAME, Context.MODE_MULTI_PROCESS).edit();
        preferencesEdit.putInt(key, value);
        preferencesEdit.commit();
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent key look the same.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getIntMsg(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_MULTI_PROCESS);
        return sp.getInt(key, 0);
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor preferencesEdit = preferences.edit();
        preferencesEdit.putLong(key, value);
        preferencesEdit.commit();
    }

    /**
     * The primitive long from SharedPreferences is boxed into the Long return type.
     */
    public Long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor preferencesEdit = preferences.edit();
        preferencesEdit.putBoolean(key, value);
        preferencesEdit.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }


    @SuppressLint("MissingPermission")
    public static String getWifiOrInteIp(Context mContext) {
        WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (!mWifiManager.isWifiEnabled())
            mWifiManager.setWifiEnabled(true);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        int ipAddress = mWifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        return (ip == null || "".equals(ip.trim())) ? "127.0.0.1" : ip;

    }

    /**
     * Reads the int lowest byte first, the order WifiInfo uses, and the 0xFF mask after each shift
     * drops sign bits of a negative int; for example 0x0101A8C0 gives 192.168.1.1.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

}
