package com.obvilor.qichuxing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obvilor.qichuxing";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "2.1.0";
  public static final String URL = "https://api.sample-app.example";
  public static final String H5_URL = "https://m.sample-app.example";
  public static final String MALL = "https://store-api.sample-app.example";
  public static final String CMS = "https://store-cms.sample-app.example";
  public static final String OMS = "https://oms-data.sample-app.example";
  public static final String PAY_URL = "https://pay.sample-app.example";
  public static final String UPDATE_URL = "https://rcloud.sample-app.example/static/sample_user/json/update_Sample_App.json";
  public static final String LOGIN_URL = "https://portal.sample-app.example";
}
