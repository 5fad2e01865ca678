package com.obvilor.qichuxing.ui.main;

/**
 * 版本更新信息
 * One entry of the update file. updataType: 0 download apkUrl in the app, 1 open the market
 * (marketPackage), 2 open webUrl; forceUpdate closes the app when the update is declined.
 */
public class VersionInfo {
    /**
     * This is compared with BuildConfig.VERSION_CODE, so it must use the same numbering as the
     * build's versionCode.
     */
    public int newVersionCode;
    public String newVersionName;
    public boolean forceUpdate;
    public String updateContet;
    public String updateContetEn;
    public int updataType;
    public String marketPackage;
    public String webUrl;
    public String apkUrl;
}
