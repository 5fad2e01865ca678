/*
 * Runs the launch screen. It plays an animation, then checks the network and notification
 * settings, and then requests any runtime permissions that are still missing. Once every
 * permission is granted it asks the presenter for the server time, picks a city code and warns
 * when the phone clock has drifted. It then requests the startup ad and shows its image. A delayed
 * handler message finally opens MainActivity, or the first-show popup while the "SPLASH_SHOWED"
 * preference is still false. The permission list, the cached city code, the popup and the handler
 * message 200 are shared across these callbacks, so their order matters.
 */
package com.obvilor.qichuxing.ui.welcome;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.statistics.EventManager;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.main.home.HotCar;
import com.obvilor.qichuxing.ui.splash.SplashActivity;
import com.obvilor.qichuxing.ui.web.WebActivity;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.MyGoogleLocationManager;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.NetWorkUtil;
import com.obvilor.qichuxing.util.NotifyUtils;
import com.obvilor.qichuxing.util.SPUtils;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.location.LocationUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.loadingview.LoadingResult;
import com.obvilor.qichuxing.widget.loadingview.LoadingState;
import com.obvilor.qichuxing.widget.pop.FirstShowPop;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity<WelcomeContract.Presenter> implements WelcomeContract.View {
    private RelativeLayout rl_parent;
    private LottieAnimationView lottieView;
    private ImageView iv_ad;
    /**
     * Set when the view is bound and reset after a successful ad load.
     */
    private long initTime;
    /**
     * Filled in onTime before any startUp call; the negative button of the clock dialog reads it
     * later, so it must already be set when that dialog opens.
     */
    private String cityCode;

    @Override
    public WelcomeContract.Presenter getPresenter() {
        // Each call builds a new presenter, and that presenter creates its own WelcomeModel.
        return new WelcomePresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        lottieView = (LottieAnimationView) findViewById(R.id.lottieView);
        // The animation is loaded by file name from the app's assets.
        lottieView.setAnimation("question_like.json");
        lottieView.playAnimation();

        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);

        initTime = System.currentTimeMillis();

        // requestPermisson only appends to this list, so it is emptied first; otherwise entries
        // left from an earlier bind would be requested twice.
        mPermissionList.clear();
        // With no network the flow stops here: the dialog can't be cancelled, and its only button
        // opens wireless settings and closes this screen, so no permission request or time fetch
        // happens.
        if (!NetWorkUtil.isNetWorkConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(StringUtils.getString(R.string.Str_Network_Tips));
            builder.setMessage(StringUtils.getString(R.string.Str_set_up_network));
            builder.setCancelable(false);
            builder.setPositiveButton(StringUtils.getString(R.string.Str_OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(i);
                    finish();
                }
            });
            // The dialog's buttons exist only after show(), so the colour is set on the value
            // show() returns.
            builder.show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.common_blue));
        } else {
            // Notifications already on lead straight to permissions; otherwise "open" sends the
            // user to settings and finishes, while "later" goes on to the permission step.
            if (NotifyUtils.isNotificationEnabled()) {
                requestPermisson();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(StringUtils.getString(R.string.Str_Notification));
                builder.setMessage(StringUtils.getString(R.string.Str_open_notification));
                builder.setCancelable(false);
                builder.setPositiveButton(StringUtils.getString(R.string.Str_Open_Notice), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NotifyUtils.gotoSet();
                        finish();
                    }
                });
                builder.setNegativeButton(StringUtils.getString(R.string.Str_Later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermisson();
                    }
                });
                AlertDialog dialog = builder.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.common_blue));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray_a3));
            }
        }
    }

    private static final int MY_PERMISSIONS_REQUEST_CODE = 1000;// 设置权限

    /**
     * Collects every entry of permissions that is not yet granted; if none is missing it goes
     * straight to the server-time request, otherwise it asks only for the missing ones and the
     * answer arrives in onRequestPermissionsResult.
     */
    private void requestPermisson() {
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            mPresenter.getSystemTime();
        } else {//请求权限方法
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), MY_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back to this screen (for example from a settings page) and the
        // first-show flag is still false, the popup is shown again.
        if (!Boolean.valueOf(SPUtils.getBoolean("SPLASH_SHOWED", false))) {
            firstShowPop = new FirstShowPop(WelcomeActivity.this, new FirstShowPop.FirstShowCallBack() {
                @Override
                public void firstShowSelector(boolean isFirstShow) {
                    if (isFirstShow) {
                        SPUtils.saveBoolean("SPLASH_SHOWED", true);
                        Intent intent = new Intent(WelcomeActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                    // Both popup choices close this screen; only a positive choice stores the flag
                    // and opens SplashActivity first.
                    finish();
                }
            });
            firstShowPop.showAtLocation(iv_ad, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Kept so onPause can dismiss whichever popup onRestart or the handler created last.
     */
    private FirstShowPop firstShowPop;

    @Override
    public void onPause() {
        super.onPause();
        // The popup is dismissed only when the activity is paused without finishing.
        if (firstShowPop != null && !this.isFinishing()) {
            firstShowPop.dismiss();
        }
    }

    /**
     * Runtime permissions checked on launch, in the order they are requested.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
    /**
     * Holds the permissions still missing; requestPermisson fills it and
     * onRequestPermissionsResult clears and rebuilds it from each result.
     */
    List<String> mPermissionList = new ArrayList<>();


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starting empty means only permissions denied in this result are asked for again.
        mPermissionList.clear();
        if (requestCode == MY_PERMISSIONS_REQUEST_CODE) {
            // For each denied entry, a false rationale (the user chose not to be asked again)
            // shows the settings dialog and stops; a true rationale queues the permission for
            // another request. Example: CAMERA denied once gives true and is re-requested; denied
            // with "don't ask again" gives false and opens the dialog.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //  权限没有授予，检查再次申请时有没有选择"不再提示"
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    // 再次申请时选择了“不再提示”
                    if (!showRequestPermission) {
                        // 打开应用程序设置
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(StringUtils.getString(R.string.Str_Application_for_authority));
                        builder.setMessage(StringUtils.getString(R.string.Str_Without_request));
                        builder.setCancelable(false);
                        builder.setPositiveButton(StringUtils.getString(R.string.Str_OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Targets this package's app details page in system settings; the
                                // intent carries FLAG_ACTIVITY_NEW_TASK.
                                if (Build.VERSION.SDK_INT >= 9) {
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", "com.obvilor.qichuxing", null));
                                } else if (Build.VERSION.SDK_INT <= 8) {
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                    intent.putExtra("com.android.settings.ApplicationPkgName", "com.obvilor.qichuxing");
                                }
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.common_blue));
                        // Returning here handles only the first permanently denied permission and
                        // skips both the re-request and the super call below.
                        return;
                    } else {
                        mPermissionList.add(permissions[i]);
                    }
                }
            }
        }

        // This repeats the request until every permission is granted, and only then fetches the
        // server time.
        if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            mPresenter.getSystemTime();
        } else {//请求权限方法
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), MY_PERMISSIONS_REQUEST_CODE);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTime(Long currentTime) {
        // The country code of the first address picks which location manager gives the default
        // city code; a saved "current_city" preference overrides that default.
        List<Address> address = LocationUtils.getInstance(AppApplication.getInstance()).getAddress();
        if (CheckUtil.isNotEmpty(address) && address.size() > 0) {
            String countryCode = address.get(0).getCountryCode();
            if (countryCode.equals("CN")) {
                cityCode = SPUtils.getString("current_city", MyLocationManager.getInstance().getSelectCityCode());
            } else {
                cityCode = SPUtils.getString("current_city", MyGoogleLocationManager.getInstance().getSelectCityCode());
            }
        } else {
            // With no address the default comes from MyLocationManager.
            cityCode = SPUtils.getString("current_city", MyLocationManager.getInstance().getSelectCityCode());
        }
        // A value of 0 means the server time could not be read, so the check is skipped. The limit
        // is 2*60*1000 = 120000 ms; a server time of 10:03:00 against a phone time of 10:00:00
        // differs by 180000 ms and shows the dialog.
        if (currentTime != 0 && Math.abs(System.currentTimeMillis() - currentTime) > 2 * 60 * 1000) {//手机时间和服务器时间相差超过2分钟
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(StringUtils.getString(R.string.Str_Mobile_Time_Tips));
            builder.setMessage(StringUtils.getString(R.string.Str_Mobile_Time_Tips_info));
            builder.setCancelable(false);
            builder.setPositiveButton(StringUtils.getString(R.string.Str_make_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //跳转到时间设置
                    Intent i = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                    startActivity(i);
                    finish();
                }
            });
            builder.setNegativeButton(StringUtils.getString(R.string.Str_Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling keeps the phone time and goes on to the ad request with the city
                    // code picked above.
                    mPresenter.startUp("10000", cityCode);//广告接口
                }
            });
            AlertDialog dialog = builder.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.common_blue));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray_a3));
        } else {
            // The string "10000" is passed as the uuid argument of startUp.
            mPresenter.startUp("10000", cityCode);//广告接口
        }
    }

    @Override
    public void onStartUp(final List<HotCar> hotCars, LoadingResult result) {
        // The presenter reports success only for code 200 with a non-empty list, so index 0 exists
        // here; on any other result the ad is skipped but the timed navigation below still runs.
        if (result.mLoadingState == LoadingState.STATE_SUCCESS) {
            GlideApp.with(this).load(hotCars.get(0).img).into(iv_ad);//显示开屏广告图片
            EventManager.getInstance().sendShowEvent(hotCars.get(0).pm);//发送曝光埋点
            // A click always sends the click event, but it leaves for WebActivity only when the
            // landing URL is non-empty; removing message 200 stops the handler from also
            // navigating.
            RxView.setOnClickListeners(new RxView.Action1() {
                @Override
                public void onClick(View v) {//点击广告，跳转到网页
                    String lp = hotCars.get(0).lp;
                    EventManager.getInstance().sendClickEvent(hotCars.get(0).cm);
                    if (!TextUtils.isEmpty(lp)) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", lp);
                        startActivity(intent);
                        mHanlder.removeMessages(200);
                        finish();
                    }
                }
            }, iv_ad);
            initTime = System.currentTimeMillis();
        }
        // Navigation always waits 3000 ms after the ad result, whether or not an ad was shown.
        mHanlder.sendEmptyMessageDelayed(200, 3000);
    }

    /**
     * Any message makes it navigate, because msg.what is never checked; if the screen is already
     * finishing it does nothing.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                return;
            }
            boolean isShowed = Boolean.valueOf(SPUtils.getBoolean("SPLASH_SHOWED", false));
            // Until the flag is stored, the popup decides whether SplashActivity opens; after
            // that, the app goes straight to MainActivity.
            if (!isShowed) {
                firstShowPop = new FirstShowPop(WelcomeActivity.this, new FirstShowPop.FirstShowCallBack() {
                    @Override
                    public void firstShowSelector(boolean isFirstShow) {
                        if (isFirstShow) {
                            SPUtils.saveBoolean("SPLASH_SHOWED", true);
                            Intent intent = new Intent(WelcomeActivity.this, SplashActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
                // The popup is anchored to the ad image view and shown at the bottom of the
                // window.
                firstShowPop.showAtLocation(iv_ad, Gravity.BOTTOM, 0, 0);
            } else {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    public int getToolBarId() {
        return 0;
    }
}
