package com.obvilor.qichuxing.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.obvilor.qichuxing.BuildConfig;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.home.HomeFragment;
import com.obvilor.qichuxing.ui.main.room.CarRoomFragment;
import com.obvilor.qichuxing.ui.market.MarketFragment;
import com.obvilor.qichuxing.util.DialogUtils;
import com.obvilor.qichuxing.util.MyGoogleLocationManager;
import com.obvilor.qichuxing.util.MyLocationManager;
import com.obvilor.qichuxing.util.StringUtils;
import com.obvilor.qichuxing.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 * Hosts the three tabs (short rent, car room, market) in a pager that only the bottom bar
 * switches, and offers an update when the server lists a newer version than this build.
 */
public class MainActivity extends BaseActivity<MainContract.Presenter> implements MainContract.View, RadioGroup.OnCheckedChangeListener {
    /**
     * These are indexes into mFragments, so they must match the order in which bindView adds the
     * fragments.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_ROOM = 1;
    public static final int TAB_MARKET = 2;

    private NoScrollViewPager mViewPager;
    private RadioGroup rg_tabs;
    private List<Fragment> mFragments;

    /**
     * Starts the main screen again on a new task, so every open screen is rebuilt with the
     * language that was just saved.
     */
    public static void reStart(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK works only together with NEW_TASK. With both set, every activity of the task
        // is finished before this one starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public MainContract.Presenter getPresenter() {
        return new MainPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        mViewPager = (NoScrollViewPager) findViewById(R.id.mViewPager);
        rg_tabs = (RadioGroup) findViewById(R.id.rg_tabs);
        RadioButton rb_home = (RadioButton) findViewById(R.id.rb_home);
        RadioButton rb_room = (RadioButton) findViewById(R.id.rb_room);
        RadioButton rb_market = (RadioButton) findViewById(R.id.rb_market);
        rb_home.setText(StringUtils.getString(R.string.str_main_tab_home));
        rb_room.setText(StringUtils.getString(R.string.str_main_tab_room));
        rb_market.setText(StringUtils.getString(R.string.str_main_tab_market));

        mFragments = new ArrayList<>();
        // The order here is the tab order of the bottom bar (TAB_HOME, TAB_ROOM, TAB_MARKET).
        mFragments.add(new HomeFragment());
        mFragments.add(new CarRoomFragment());
        mFragments.add(new MarketFragment());

        // The activity's own fragment manager is used because the pages belong to the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments);
        // All three pages stay alive, so switching tabs keeps each page's state and data.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        mViewPager.setAdapter(adapter);
        // Pages are switched only by the bottom bar; the home banner and lists keep their swipes.
        mViewPager.setNoScroll(true);

        rg_tabs.setOnCheckedChangeListener(this);
        // This is checked after the listener is set, so onCheckedChanged fires and the first page
        // is shown. If it were checked before, the listener would miss that first change.
        rb_home.setChecked(true);

        // 定位: started here, with the permissions the launch asked for and the tabs listening.
        MyLocationManager.getInstance().start();
        MyGoogleLocationManager.getInstance().start();

        // This is asked last, once the views exist, so a reply can show its dialog over a finished
        // screen.
        mPresenter.checkVersion();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_home:
                // false switches pages without the slide animation.
                mViewPager.setCurrentItem(TAB_HOME, false);
                break;
            case R.id.rb_room:
                mViewPager.setCurrentItem(TAB_ROOM, false);
                break;
            case R.id.rb_market:
                mViewPager.setCurrentItem(TAB_MARKET, false);
                break;
        }
    }

    @Override
    public void onCheckVersion(VersionInfo versionInfo) {
        // Only a version newer than this build is offered; the dialog decides how to update.
        if (versionInfo.newVersionCode > BuildConfig.VERSION_CODE && !isFinishing()) {
            // It is skipped once the activity is finishing, because a dialog can no longer be
            // attached to a closing window.
            DialogUtils.showVersionUpdateDialog(this, versionInfo, 30);
        }
    }
}
