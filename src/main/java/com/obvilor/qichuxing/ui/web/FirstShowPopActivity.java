/*
 * Shows a web page in a WebView under a header with a back button and a title, both read from the
 * launching Intent. getIntentValue must fill url and mTitle before bindView runs, since bindView
 * sets the header text and loads the url. A progress bar follows each page load, and the page's
 * own title fills the header only when no title was passed. onDestroy tears the WebView down
 * before the activity finishes.
 */
package com.obvilor.qichuxing.ui.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.util.rxjava.RxView;

public class FirstShowPopActivity extends BaseActivity {

    private WebView wv_web;
    private String url;
    private String mTitle;
    private ProgressBar pb_loading;
    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        url = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(mTitle)) {
            // A missing title extra becomes an empty string, so later isEmpty checks and setText
            // never see null.
            mTitle = "";
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        wv_web = (WebView) findViewById(R.id.wv_web);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // An empty title leaves the header blank until onReceivedTitle supplies the page title.
        tv_title.setText(mTitle);
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }, iv_back);
        WebSettings settings = wv_web.getSettings();
        //支持JS
        settings.setJavaScriptEnabled(true);
        //开启缓存功能
        settings.setAppCacheEnabled(true);
        //开启本地存储功能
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
                // INVISIBLE rather than GONE keeps the bar's layout space, so the page does not
                // shift when loading ends.
                pb_loading.setVisibility(View.INVISIBLE);
            }
        });
        wv_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebChromeClient reports newProgress from 0 to 100.
                pb_loading.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A passed title always wins; with an empty title and a page titled "Help", the
                // header shows "Help".
                if (TextUtils.isEmpty(mTitle)) {
                    tv_title.setText(title);
                }
            }
        });
        wv_web.loadUrl(url);
    }

    @Override
    public Object getPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {

        // The null check plus nulling the field makes a second pass through onDestroy skip the
        // teardown instead of touching a destroyed WebView.
        if (wv_web != null) {
            wv_web.clearHistory();
            wv_web.destroy();
            wv_web = null;
        }

        super.onDestroy();
    }
}
