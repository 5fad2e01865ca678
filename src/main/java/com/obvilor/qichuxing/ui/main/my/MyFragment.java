/*
 * Shows the personal centre. It fills the header with the logged-in user and a badge with the
 * unread message count, and routes every tap to another screen. bindView finds the views, sets
 * their translated texts and registers one click handler for all of them. onResume redraws the
 * header and asks the presenter for the unread count only when someone is logged in. The answer
 * comes back through onUnreadCount. onClick dispatches by view id. Order, message, garage,
 * favourite and income pages go through startLoggedIn, which opens the login screen instead when
 * nobody is logged in.
 */
package com.obvilor.qichuxing.ui.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.UserManager;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.base.Constant;
import com.obvilor.qichuxing.ui.login.LoginActivity;
import com.obvilor.qichuxing.ui.login.User;
import com.obvilor.qichuxing.ui.main.comingsoon.ComingSoonActivity;
import com.obvilor.qichuxing.ui.main.garage.GarageActivity;
import com.obvilor.qichuxing.ui.main.my.msg.MsgActivity;
import com.obvilor.qichuxing.ui.main.my.opencity.OpenCityActivity;
import com.obvilor.qichuxing.ui.main.order.OrderActivity;
import com.obvilor.qichuxing.ui.market.favorite.MarketFavoriteListActivity;
import com.obvilor.qichuxing.ui.setting.SettingActivity;
import com.obvilor.qichuxing.ui.web.WebActivity;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.util.rxjava.RxView;

/**
 * 个人中心
 * Despite its name this is an Activity (the home and car-room title bars start it). It leads to
 * the settings, orders, messages, garage, favourites, income, opened cities and the coming-soon
 * pages; the pages that need an account open the login screen first when nobody is logged in.
 */
public class MyFragment extends BaseActivity<MyContract.Presenter> implements MyContract.View, RxView.Action1 {
    /**
     * Page indexes of OrderActivity, whose pages are ordered cancelled, in use, finished.
     */
    private static final int ORDER_PAGE_CANCLED = 0;
    /**
     * Passed as the "index" extra by startOrder.
     */
    private static final int ORDER_PAGE_ING = 1;
    private static final int ORDER_PAGE_FINISHED = 2;

    /**
     * Picture codes of ComingSoonActivity.
     */
    private static final int COMING_SOON_SALE = 1;
    private static final int COMING_SOON_CUSTOMER = 2;
    private static final int COMING_SOON_BILLS = 3;

    /**
     * Kept as fields because showUser and onUnreadCount update them after bindView. bindView must
     * have run before either is called.
     */
    private ImageView iv_header;
    private TextView tv_name;
    private TextView tv_mobile;
    private TextView tv_msg_count;

    @Override
    public MyContract.Presenter getPresenter() {
        return new MyPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_my;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString(R.string.str_my_title));
        TextView tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setText(StringUtils.getString(R.string.Str_Setting));

        View rl_user = findViewById(R.id.rl_user);
        iv_header = (ImageView) findViewById(R.id.iv_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);

        TextView tv_order = (TextView) findViewById(R.id.tv_order);
        tv_order.setText(StringUtils.getString(R.string.Str_Order));
        TextView tv_order_standby = (TextView) findViewById(R.id.tv_order_standby);
        tv_order_standby.setText(StringUtils.getString(R.string.Str_Standby));
        TextView tv_order_ing = (TextView) findViewById(R.id.tv_order_ing);
        tv_order_ing.setText(StringUtils.getString(R.string.Str_Use_Ing));
        TextView tv_order_returned = (TextView) findViewById(R.id.tv_order_returned);
        tv_order_returned.setText(StringUtils.getString(R.string.Str_Returnd));

        View rl_msg = findViewById(R.id.rl_msg);
        ((TextView) findViewById(R.id.tv_msg)).setText(StringUtils.getString(R.string.Str_Message));
        tv_msg_count = (TextView) findViewById(R.id.tv_msg_count);
        View rl_garage = findViewById(R.id.rl_garage);
        ((TextView) findViewById(R.id.tv_garage)).setText(StringUtils.getString(R.string.Str_Tv_My_garage));
        View rl_favorite = findViewById(R.id.rl_favorite);
        ((TextView) findViewById(R.id.tv_favorite)).setText(StringUtils.getString(R.string.str_my_favorite));
        View rl_income = findViewById(R.id.rl_income);
        ((TextView) findViewById(R.id.tv_income)).setText(StringUtils.getString(R.string.str_my_income));
        View rl_open_city = findViewById(R.id.rl_open_city);
        ((TextView) findViewById(R.id.tv_open_city)).setText(StringUtils.getString(R.string.Str_Opened_City));
        View rl_sale = findViewById(R.id.rl_sale);
        ((TextView) findViewById(R.id.tv_sale)).setText(StringUtils.getString(R.string.str_my_sale));
        View rl_customer = findViewById(R.id.rl_customer);
        ((TextView) findViewById(R.id.tv_customer)).setText(StringUtils.getString(R.string.str_my_customer));
        View rl_bills = findViewById(R.id.rl_bills);
        ((TextView) findViewById(R.id.tv_bills)).setText(StringUtils.getString(R.string.str_my_bills));

        // onClick switches only on the ids of the fifteen views passed here. A new clickable row
        // must be added both here and in onClick.
        RxView.setOnClickListeners(this, iv_back, tv_setting, rl_user, tv_order, tv_order_standby, tv_order_ing,
                tv_order_returned, rl_msg, rl_garage, rl_favorite, rl_income, rl_open_city, rl_sale, rl_customer, rl_bills);
    }

    /**
     * The login state can change on any screen opened from here, so the header and the unread
     * count are refreshed whenever this screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showUser();
        // When logged out, the badge is cleared directly with 0, so a count from an earlier login
        // does not stay on screen.
        if (UserManager.getInstance().isLogin()) {
            mPresenter.getUnreadCount();
        } else {
            onUnreadCount(0);
        }
    }

    private void showUser() {
        User user = UserManager.getInstance().getUser();
        // No user means the header shows the login prompt and the default picture, and the mobile
        // line is hidden.
        if (user == null) {
            tv_name.setText(StringUtils.getString(R.string.str_my_login));
            tv_mobile.setVisibility(View.GONE);
            iv_header.setImageResource(R.mipmap.pic_personal_headpic);
            return;
        }
        // Falls back to the mobile number as the name when no nickname is set.
        tv_name.setText(TextUtils.isEmpty(user.nickname) ? user.mobile : user.nickname);
        if (!TextUtils.isEmpty(user.mobile) && user.mobile.length() >= 11) {
            // Digits 4 to 7 are masked, as on the personal information screen.
            tv_mobile.setText(user.mobile.substring(0, 3) + "****" + user.mobile.substring(7));
            tv_mobile.setVisibility(View.VISIBLE);
        } else {
            tv_mobile.setVisibility(View.GONE);
        }
        // The default head picture shows while loading, and the picture is cropped to a circle.
        GlideApp.with(this)
                .load(user.profile)
                .placeholder(R.mipmap.pic_personal_headpic)
                .circleCrop()
                .into(iv_header);
    }

    @Override
    public void onUnreadCount(int count) {
        // Example: 150 shows "99+", 7 shows "7", and 0 or a negative count hides the badge.
        if (count > 0) {
            tv_msg_count.setText(count > 99 ? "99+" : String.valueOf(count));
            tv_msg_count.setVisibility(View.VISIBLE);
        } else {
            tv_msg_count.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            // When someone is already logged in, a tap on the header does nothing here.
            case R.id.rl_user:
                // Profile editing is reached through the settings; here the header only offers the
                // login.
                if (!UserManager.getInstance().isLogin()) {
                    startLogin();
                }
                break;
            // The order entry and the in-use entry both open the in-use page, index 1.
            case R.id.tv_order:
            case R.id.tv_order_ing:
                startOrder(ORDER_PAGE_ING);
                break;
            // The standby entry opens page index 0.
            case R.id.tv_order_standby:
                startOrder(ORDER_PAGE_CANCLED);
                break;
            case R.id.tv_order_returned:
                startOrder(ORDER_PAGE_FINISHED);
                break;
            case R.id.rl_msg:
                startLoggedIn(new Intent(this, MsgActivity.class));
                break;
            case R.id.rl_garage:
                startLoggedIn(new Intent(this, GarageActivity.class));
                break;
            case R.id.rl_favorite:
                startLoggedIn(new Intent(this, MarketFavoriteListActivity.class));
                break;
            // The income page is a web page opened with its address in the "url" extra, and only
            // for a logged-in user. The braces keep this intent local to the case.
            case R.id.rl_income: {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", Constant.MY_IN_COM_URL);
                startLoggedIn(intent);
            }
            break;
            // Opened cities need no account, so this page is started directly.
            case R.id.rl_open_city:
                startActivity(new Intent(this, OpenCityActivity.class));
                break;
            // The three coming-soon entries need no login. They share one description text and
            // differ only in title and picture code.
            case R.id.rl_sale:
                ComingSoonActivity.startComingSoonActivity(this, StringUtils.getString(R.string.str_my_sale),
                        StringUtils.getString(R.string.str_my_coming_soon_des), COMING_SOON_SALE);
                break;
            case R.id.rl_customer:
                ComingSoonActivity.startComingSoonActivity(this, StringUtils.getString(R.string.str_my_customer),
                        StringUtils.getString(R.string.str_my_coming_soon_des), COMING_SOON_CUSTOMER);
                break;
            case R.id.rl_bills:
                ComingSoonActivity.startComingSoonActivity(this, StringUtils.getString(R.string.str_my_bills),
                        StringUtils.getString(R.string.str_my_coming_soon_des), COMING_SOON_BILLS);
                break;
        }
    }

    /**
     * The page index travels as the "index" extra, and the order list is opened only through the
     * login check.
     */
    private void startOrder(int index) {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("index", index);
        startLoggedIn(intent);
    }

    /**
     * Opens the page, or the login screen instead when nobody is logged in.
     */
    private void startLoggedIn(Intent intent) {
        // The login state is read at tap time, not when the screen was built.
        if (UserManager.getInstance().isLogin()) {
            startActivity(intent);
        } else {
            startLogin();
        }
    }

    /**
     * After the login screen closes, onResume redraws the header and reloads the unread count.
     */
    private void startLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }
}
