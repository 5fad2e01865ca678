/*
 * An OkHttp interceptor that adds device, app, location, language and login headers to each
 * request, times the exchange and logs the response with the authorization value masked. Device
 * values are read once, when the interceptor is built. Location, language, token and user id are
 * read on each request, with location and language kept in instance fields that every call
 * overwrites. Any HTTP status other than 200 is thrown as a RuntimeException with the
 * Str_net_available text.
 */
package com.obvilor.qichuxing.network;

import android.location.Address;
import android.util.Log;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.ContextUtils;
import com.obvilor.qichuxing.util.MyGoogleLocationManager;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.SystemUtils;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.location.LocationUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MainInterceptor implements Interceptor {

    private String contryCode = SystemUtils.getCountryZipCode(AppApplication.getInstance()); //国家区号
    private String operator = SystemUtils.getOperators(AppApplication.getInstance()); //网络运营商
    private String currency = SystemUtils.getSystemCurrency(); //货币符号
    private String locale = SystemUtils.getSystemCounty(); //地区
    private String lang = SystemUtils.getSystemLanguage(); //语言
    /**
     * May be null when the interceptor is built; the IP header retries the lookup on each request
     * until it gets a value and then keeps it.
     */
    private String ip = SystemUtils.getLocalIpAddress(); //ip地址
    private String app_v = "2.1.0"; //app版本号
    private String dev_id = SystemUtils.getDeviceId(); //机型编号
    private String platform = "android"; //系统类型
    private String dev_os = SystemUtils.getSystemVersion(); //系统版本号
    private String dev_brand = SystemUtils.getDeviceBrand(); //设备品牌
    private String dev_ua = SystemUtils.getSystemModel(); //设备型号

    /**
     * A hand-built JSON string, e.g. cpu "A" and memory "B" give {"cpu":"A","mem":"B"}.
     */
    private String dev_hw = "{\"cpu\":\"" + SystemUtils.getCPU() + "\",\"mem\":\"" + SystemUtils.getAvailMemory() + "\"}"; // 设备cpu、内存信息

    /**
     * Written by each intercept call from one of the two location managers just before the headers
     * are built.
     */
    private String lat;
    private String lng;
    private String geoType;
    private String currentCode;
    private String language;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A saved choice of 1 gives "zh", and 2 or 3 give "en"; any other positive value leaves
        // language as it was. A value of 0 or below falls back to the system locale: a language
        // containing "zh" gives "zh", and anything else gives "en".
        int code = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();

        if (code > 0) {
            switch (code) {
                case 1:
                    language = "zh";
                    break;
                case 2:
                case 3:
                    language = "en";
                    break;
            }
        } else {
            if (AppApplication.getContext().getResources().getConfiguration().locale.getLanguage().contains("zh")){
                language = "zh";
            }else {
                language = "en";
            }
        }

        long t1 = System.nanoTime();//请求发起的时间
        Request originalRequest = chain.request();

        // Rebuilds the request's own URL, setting scheme and host to their current values, so the
        // address is unchanged.
        HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder()
                .scheme(originalRequest.url().scheme())
                .host(originalRequest.url().host())
                ;

        // If the first geocoded address has country code "CN", MyLocationManager supplies the
        // location and city code; any other country uses MyGoogleLocationManager with an empty
        // cityCode. With no address, it falls back to MyLocationManager.
        List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        if (CheckUtil.isNotEmpty(address) && address.size() > 0) {

            if (address.get(0).getCountryCode().equals("CN")) {
                lat = MyLocationManager.getInstance().getLat();
                lng = MyLocationManager.getInstance().getLng();
                geoType = MyLocationManager.getInstance().getGeoType();
                currentCode = MyLocationManager.getInstance().getCurrentCode();
            } else {
                lat = MyGoogleLocationManager.getInstance().getLat();
                lng = MyGoogleLocationManager.getInstance().getLng();
                geoType = MyGoogleLocationManager.getInstance().getGeoType();
                currentCode = "";
            }
        } else {
            lat = MyLocationManager.getInstance().getLat();
            lng = MyLocationManager.getInstance().getLng();
            geoType = MyLocationManager.getInstance().getGeoType();
            currentCode = MyLocationManager.getInstance().getCurrentCode();
        }
        // addHeader appends rather than replaces, so deviceOs goes out twice, first as "android"
        // and then as the OS version; OkHttp rejects a null header value, so each source here must
        // return non-null.
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .addHeader("geoLatitude", lat)
                .addHeader("geoLongitude", lng)
                .addHeader("geoType", geoType)
                .addHeader("cityCode", currentCode)
                .addHeader("deviceOs", platform)
                .addHeader("deviceType", "2")
                .addHeader("deviceModel", dev_ua)
                .addHeader("deviceMake", dev_brand)
                .addHeader("deviceOsv", dev_os)
                .addHeader("deviceH", String.valueOf(ContextUtils.getSreenHeight()))
                .addHeader("deviceW", String.valueOf(ContextUtils.getSreenWidth()))
                .addHeader("devicePpi", String.valueOf(ContextUtils.getDpi()))
                .addHeader("deviceDpr", "1.5")
                .addHeader("deviceCarrier", operator)
                .addHeader("netType", "")
                .addHeader("deviceId", dev_id)
                .addHeader("terminal", "2")
                .addHeader("language", language)
                .addHeader("macmd5", dev_id)
                .addHeader("countryCode", contryCode)
                .addHeader("appPkg", "com.obvilor.qichuxing")
                .addHeader("appVer", "2.1.0")
                .addHeader("authorization", UserManager.getInstance().getToken())
                .addHeader("apiVer", "1.1.0")
                .addHeader("Currency", currency)
                .addHeader("Locale", locale)
                .addHeader("Lang", lang)
                .addHeader("IP", (ip == null ? ip = SystemUtils.getLocalIpAddress() : ip))
                .addHeader("userId", UserManager.getInstance().getUid())
                .addHeader("AppVersion", app_v)
                .addHeader("DevID", dev_id)
                .addHeader("deviceOs", dev_os)
                .addHeader("DevUA", dev_ua)
        .addHeader("DevHW", dev_hw)
        ;
        // The method and body are copied from the original, so a POST body passes through
        // unchanged.
        Request request = requestBuilder
                .method(originalRequest.method(), originalRequest.body())
                .url(urlBuilder.build())
                .build();
        Response response = chain.proceed(request);
        // The logged time is (t2 - t1) / 1e6 milliseconds, e.g. 250,000,000 ns shows as 250.0ms;
        // it includes the location lookup and header building, because t1 was taken before them.
        // peekBody copies at most 1,048,576 bytes, so a longer body is logged truncated.
        long t2 = System.nanoTime();//收到响应的时间
        //这里不能直接使用response.body().string()的方式输出日志
        //因为response.body().string()之后，response中的流会被关闭
        ResponseBody responseBody = response.peekBody(1024 * 1024);

        // 日志中隐藏授权令牌
        Log.d("MainInterceptor", String.format("接收响应: [%s] %n返回json:【%s】 %.1fms%n%s",
                response.request().url(),
                responseBody.string(),
                (t2 - t1) / 1e6d,
                request.headers().newBuilder().set("authorization", "***").build()));

        // Other 2xx codes such as 204 also throw here, and the response is not returned; a caller
        // of a synchronous execute receives this exception.
        if (response.code() != 200) {
            throw new RuntimeException(StringUtils.getString(R.string.Str_net_available));
        }
        return response;
    }
}
