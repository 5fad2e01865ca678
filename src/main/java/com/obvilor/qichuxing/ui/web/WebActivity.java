/*
 * Shows the page whose address arrives in the intent, inside a WebView with a title bar, a back
 * arrow and a progress bar. bindView reads the url and mTitle that getIntentValue stores. It then
 * sets up the WebView and its clients, and exposes an object named "android" to the page's
 * JavaScript. Through that object the page can ask for the login token and UI language, open the
 * favourites list, set the title or load another address. Callbacks that touch views are posted to
 * the main thread with runOnUiThread. Leaving the screen goes through onBackPressed, which may
 * start MainActivity first.
 */
package com.obvilor.qichuxing.ui.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.market.favorite.MarketFavoriteListActivity;
import com.obvilor.qichuxing.util.ActivityStackManager;
import com.obvilor.qichuxing.util.CheckUtil;
import com.obvilor.qichuxing.util.language.LocalManageUtil;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;

import org.json.JSONObject;

public class WebActivity extends BaseActivity {

    private WebView wv_web;
    private String url;
    private String mTitle;
    private ProgressBar pb_loading;
    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout rl_title;

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // This address is both the first page loaded and the reference host that getToken checks
        // the current page against.
        url = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        // A missing or empty title becomes "", so the isEmpty check in onReceivedTitle always gets
        // a string and lets the page's own title fill the bar.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "";
        }
    }

    /**
     * Either "zh" or "en". It is chosen in bindView and passed to the page together with the
     * token.
     */
    private String language;

    @SuppressLint("JavascriptInterface")
    @Override
    public void bindView(Bundle savedInstanceState) {

        wv_web = (WebView) findViewById(R.id.wv_web);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mTitle);

        // A saved choice of 1 maps to "zh" and is saved again as 1. Choices 2 and 3 both map to
        // "en" and are saved as 3.
        int locale = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (locale > 0) {
            switch (locale) {
                case 1:
                    language = "zh";
                    LocalManageUtil.saveSelectLanguage(this, 1);
                    break;
                case 2:
                    language = "en";
                    LocalManageUtil.saveSelectLanguage(this, 3);
                    break;
                case 3:
                    language = "en";
                    LocalManageUtil.saveSelectLanguage(this, 3);
                    break;
                default:
                    break;
            }
        } else {
            // 获取当前系统语言
            String loc = getResources().getConfiguration().locale.getLanguage();
            // With no saved choice (0 or less), any system language code containing "zh" gives
            // "zh", and every other code gives "en".
            if (loc.contains("zh")) {
                language = "zh";
            } else {
                language = "en";
            }
        }


        // The arrow goes through onBackPressed, so it gets the same MainActivity check as the
        // system back key.
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }, iv_back);
        WebSettings settings = wv_web.getSettings();

        settings.setSupportZoom(false);          //关闭缩放
        settings.setLoadWithOverviewMode(true);  //缩放至屏幕的大小
        settings.setAllowFileAccess(true);       //设置可以访问文件
        settings.setDatabaseEnabled(true);//启用数据库 API
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each load ignore cached copies and fetch from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(false);//关闭原生的缩放控件
        settings.setDefaultTextEncodingName("utf-8");
        //支持JS
        settings.setJavaScriptEnabled(true);
        //缓存上限8M
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = this.getApplicationContext()
                .getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.supportMultipleWindows();
        //开启读取内容
        settings.setAllowContentAccess(true);
        // 支持内容重新布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //将图片调整到适合WebView的大小
        settings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);// 保存表单数据
        //JS可自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        wv_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pb_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pb_loading.setVisibility(View.INVISIBLE);
            }

            // The address is loaded here and true is returned, so link clicks stay in this WebView
            // instead of going to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wv_web.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (!isReload) {
                    view.loadUrl(url);
                }

            }
        });
        wv_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and drives the bar, which onPageStarted and
                // onPageFinished show and hide.
                pb_loading.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when no title came with the intent. A title pushed
                // later through getTitle still overrides it.
                if (TextUtils.isEmpty(mTitle)) {
                    tv_title.setText(title);
                }
            }
        });

        //addJavascriptInterface(Java对象, JS中的对象名);
        wv_web.addJavascriptInterface(new Object() {
            // JavaScript calls arrive on a background thread. getToken reads the token and the
            // current page on the main thread, then replies by running getTokenAndroid in the
            // page.
            @JavascriptInterface
            public void getToken() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String token = UserManager.getInstance().getToken();
                        // Only a page on the site this screen was opened with gets the token.
                        String page = wv_web.getUrl();
                        // Only the hosts are compared. For example, a screen opened on host a and
                        // now showing a page on host a gets the reply getTokenAndroid("<token>",
                        // 'zh'). A page on host b gets no reply and no error.
                        if (page == null || !TextUtils.equals(Uri.parse(page).getHost(), Uri.parse(url).getHost())) {
                            return;
                        }
                        // Android调用js中带传递带参数的方法需要loadUrl("javascript:functionName('参数')")
                        wv_web.loadUrl("javascript:getTokenAndroid(" + JSONObject.quote(token) + "   " + "," + "      '" + language + "')");
                    }
                });

            }

            @JavascriptInterface
            public void jumpFavorite() {
                // This starts the favourites screen straight from the JavaScript thread, with no
                // post to the main thread.
                Intent intent = new Intent(getContext(), MarketFavoriteListActivity.class);
                startActivity(intent);
            }

            @JavascriptInterface
            public void getTitle(final String titleData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Empty titles are ignored, so the bar keeps its previous text.
                        if (CheckUtil.isNotEmpty(titleData)) {
                            tv_title.setText(titleData);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void jumpToUrlAnd(final String urlData) {
                // JS回调运行在后台线程，WebView只能在主线程操作
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The address is loaded exactly as the page gives it, with no host check
                        // like the one in getToken.
                        wv_web.loadUrl(urlData);
                    }
                });
            }

        }, "android");
        // The first load happens only after the clients and the "android" object are attached, so
        // the first page already has them.
        wv_web.loadUrl(url);
    }

    @Override
    public Object getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void onBackPressed() {

        // When the stack manager reports no MainActivity, it is started before this screen
        // finishes, so backing out lands on the main screen.
        if (!ActivityStackManager.getInstance().checkActivity(MainActivity.class)) {
            startActivity(new Intent(this, MainActivity.class));
        }

        super.onBackPressed();
    }

    private interface JSCallBack {
        @JavascriptInterface
        void getTokenForApp(String driverCsId);
    }

    @Override
    protected void onDestroy() {

        // The view's history is cleared and the view destroyed. wv_web is then set to null so this
        // block cannot run twice.
        if (wv_web != null) {
            wv_web.clearHistory();
            wv_web.destroy();
            wv_web = null;
        }

        int locale = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (locale > 0) {
            switch (locale) {

                case 1:
                    language = "zh";
                    break;

                case 2:
                    language = "en";
                    break;

                case 3:
                    language = "en";
                    break;

                default:
                    break;
            }
        } else {
            // 获取当前系统语言
            String loc = getResources().getConfiguration().locale.getLanguage();
            if (loc.contains("zh")) {
                language = "zh";
            } else {
                language = "en";
            }
        }

        super.onDestroy();
    }
}
