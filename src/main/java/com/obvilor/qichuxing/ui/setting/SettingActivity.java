/*
 * Runs the settings screen. Labels come from localized strings, and the logout entry shows only
 * for a logged-in user. Taps open the profile, emergency contacts, a web page or the language
 * popup, or ask to confirm logout. onCreate sizes a status-bar spacer and works out a language
 * code, which picks the web page to open. A confirmed logout goes to the presenter, which calls
 * logoutSuccess back, and a language chosen in the popup is saved before the main screen restarts.
 */
package com.obvilor.qichuxing.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.ui.main.my.contact.ContactActivity;
import com.obvilor.qichuxing.ui.main.my.userinfo.UserInfoActivity;
import com.obvilor.qichuxing.ui.web.WebActivity;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.language.LocalManageUtil;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.pop.LanguagePopup;

public class SettingActivity extends BaseActivity<SettingContract.Presenter> implements SettingContract.View, RxView.Action1, LanguagePopup.LanguageCallBack {

    private LinearLayout ll_parent;
    private View rl_change_language;
    private View rl_userinfo;
    private View rl_contact;
    private View rl_contact_me;
    private TextView tv_title;
    private TextView tv_logout;
    private TextView tv_version;
    private TextView tv_my_info;
    private TextView tv_contact;
    private TextView tv_contact_us;
    private TextView tv_change_lang;
    private TextView tv_title_used;
    /**
     * Created on the first language tap and kept for later taps, so the popup is built at most
     * once per screen instance.
     */
    private LanguagePopup languagePopup;

    @Override
    public SettingContract.Presenter getPresenter() {
        return new SettingPresenter();
    }

    /**
     * Language code filled in by onCreate from the saved choice or the system locale; the
     * contact-us branch compares it with "zh" and "en" to pick the web page.
     */
    private String language;

    @Override
    public void bindView(Bundle savedInstanceState) {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_version = findViewById(R.id.tv_version);

        tv_my_info = findViewById(R.id.tv_my_info);
        tv_contact = findViewById(R.id.tv_contact);
        tv_contact_us = findViewById(R.id.tv_contact_us);
        tv_change_lang = findViewById(R.id.tv_change_lang);
        tv_logout = findViewById(R.id.tv_logout);
        // The logout entry is shown only when a user is logged in; otherwise GONE also removes it
        // from the layout so no gap is left.
        if (UserManager.getInstance().isLogin()) {
            tv_logout.setVisibility(View.VISIBLE);
        } else {
            tv_logout.setVisibility(View.GONE);
        }
        tv_title = findViewById(R.id.tv_title);
        // Labels are set in code from string resources when the screen is bound; tv_title and
        // tv_title_used both get the same settings title.
        tv_title.setText(StringUtils.getString(R.string.Str_Setting));
        findViewById(R.id.iv_back_used).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_used = findViewById(R.id.tv_title_used);
        tv_title_used.setText(StringUtils.getString(R.string.Str_Setting));
        tv_my_info.setText(StringUtils.getString(R.string.Str_Tv_Personal_information));
        tv_contact.setText(StringUtils.getString(R.string.Str_Tv_Emergency_contact));
        tv_contact_us.setText(StringUtils.getString(R.string.Str_Tv_Contact_us));
        tv_change_lang.setText(StringUtils.getString(R.string.Str_Tv_Change_Language));
        tv_logout.setText(StringUtils.getString(R.string.Str_Tv_Logout));


        // The version label is the localized prefix followed by a fixed text written in code, not
        // a value read from the package.
        tv_version.setText(StringUtils.getString(R.string.Str_Version_Code) + "2.1.0");

        rl_userinfo = findViewById(R.id.rl_userinfo);
        rl_contact = findViewById(R.id.rl_contact);
        rl_contact_me = findViewById(R.id.rl_contact_me);
        rl_change_language = findViewById(R.id.rl_change_language);

        // Routes taps on the four rows and the logout text to onClick below; the back arrow has
        // its own listener above that just finishes.
        RxView.setOnClickListeners(this, rl_userinfo, rl_contact, rl_contact_me, rl_change_language, tv_logout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the lookups below, which need the screen's layout to be present.
        super.onCreate(savedInstanceState);
        // From API 19 onward the toptop view is sized to the full display width and the system
        // status bar height, found through the platform's status_bar_height dimen; if that
        // resource id is 0 the height stays 0 and the spacer collapses.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            LinearLayout tv_topline = (LinearLayout) findViewById(R.id.toptop);
            RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), statusBarHeight);
            tv_topline.setLayoutParams(layoutParam1);
        }
        // Saved choice 1 maps to "zh", 2 and 3 to "en"; languageSelector stores 3 for English, so
        // that path ends at "en". With nothing saved (0 or less) the system locale decides: a
        // language containing "zh" gives "zh", anything else, say "fr", gives "en".
        int language = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (language > 0) {
            switch (language) {
                case 1:
                    this.language = "zh";
                    break;
                case 2:
                    this.language = "en";
                    break;
                case 3:
                    this.language = "en";
                    break;
            }
        } else {
            String shareLang = getResources().getConfiguration().locale.getLanguage();
            if (shareLang.contains("zh")) {
                this.language = "zh";
            } else {
                this.language = "en";
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.rl_change_language:
                if (languagePopup == null) {
                    languagePopup = new LanguagePopup(this, this);
                }
                languagePopup.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_contact:
                startActivity(new Intent(this, ContactActivity.class));
                break;
            case R.id.rl_contact_me: {
                // The Chinese or English page opens in WebActivity; the current time in
                // milliseconds is appended as a v query value so each request URL differs and a
                // cached copy is not reused.
                if (language.equals("zh")) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", "https://h5.app.example/m/our.html" + "?v=" + System.currentTimeMillis());
                    startActivity(intent);
                } else if (language.equals("en")) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", "https://h5.app.example/m/our_en.html" + "?v=" + System.currentTimeMillis());
                    startActivity(intent);
                }
            }
            break;
            case R.id.rl_userinfo:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.tv_logout:
                // Logout needs confirmation: only the positive button calls the presenter, the
                // negative one has no listener and just dismisses, and the dialog can also be
                // cancelled with back.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(StringUtils.getString(R.string.Str_Tips));
                builder.setMessage(StringUtils.getString(R.string.Str_sure_to_logout));
                builder.setCancelable(true);
                builder.setPositiveButton(StringUtils.getString(R.string.Str_make_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.logout();//清楚用户信息
                    }
                });
                builder.setNegativeButton(StringUtils.getString(R.string.Str_Cancel), null);
                AlertDialog dialog = builder.show();

                // Button colours are set after show because AlertDialog creates its buttons only
                // when shown; getButton before that returns null.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.common_blue));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.gray_a3));
                break;
        }
    }

    @Override
    public void languageSelector(int type) {
        Resources resources = getResources();
        resources.getDisplayMetrics();
        resources.getConfiguration();
        switch (type) {
            case 1:
                //中文
                LocalManageUtil.saveSelectLanguage(this, 1);
                MainActivity.reStart(this);
                break;
            case 2:
                //英文
                LocalManageUtil.saveSelectLanguage(this, 3);
                MainActivity.reStart(this);
                break;
        }
    }

    @Override
    public void logoutSuccess() {
        onBackPressed();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_setting;
    }
}
