/*
 * Shows a four-page swipeable intro, each page inflated from the same item layout with its own
 * splash image. A next button is hidden whenever a page other than the last is selected; tapping
 * it opens the main screen and finishes this one. bindView looks up the pager and button before
 * building the pages, so initViewPager finds both already set.
 */
package com.obvilor.qichuxing.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvilor.qichuxing.GlideApp;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.base.BaseActivity;
import com.obvilor.qichuxing.ui.main.MainActivity;
import com.obvilor.qichuxing.util.rxjava.RxView;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements RxView.Action1, ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private List<View> viewContainter;

    private TextView tv_next;

    @Override
    public Object getPresenter() {
        // No presenter: the intro screen does no network or model work.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, since window features must be set before any content is
        // added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    private void initViewPager() {
        viewContainter = new ArrayList<View>();
        // Each page is a separate inflation of the same item layout; passing no parent leaves
        // sizing to the ViewPager that hosts it. The splash image is set as the row background and
        // also loaded by Glide into the image view.
        View item1 = LayoutInflater.from(this).inflate(R.layout.activity_spash_item, null);
        RelativeLayout rl_bg = (RelativeLayout) item1.findViewById(R.id.rl_bg);
        rl_bg.setBackgroundResource(R.mipmap.splash1);
        ImageView mImageView = (ImageView) item1.findViewById(R.id.mImageView);
        GlideApp.with(this).load(R.mipmap.splash1).into(mImageView);

        View item2 = LayoutInflater.from(this).inflate(R.layout.activity_spash_item, null);
        RelativeLayout rl_bg2 = (RelativeLayout) item2.findViewById(R.id.rl_bg);
        rl_bg2.setBackgroundResource(R.mipmap.splash2);
        ImageView mImageView2 = (ImageView) item2.findViewById(R.id.mImageView);
        GlideApp.with(this).load(R.mipmap.splash2).into(mImageView2);

        View item3 = LayoutInflater.from(this).inflate(R.layout.activity_spash_item, null);
        RelativeLayout rl_bg3 = (RelativeLayout) item3.findViewById(R.id.rl_bg);
        rl_bg3.setBackgroundResource(R.mipmap.splash3);
        ImageView mImageView3 = (ImageView) item3.findViewById(R.id.mImageView);
        GlideApp.with(this).load(R.mipmap.splash3).into(mImageView3);

        View item4 = LayoutInflater.from(this).inflate(R.layout.activity_spash_item, null);
        RelativeLayout rl_bg4 = (RelativeLayout) item4.findViewById(R.id.rl_bg);
        rl_bg4.setBackgroundResource(R.mipmap.splash4);
        ImageView mImageView4 = (ImageView) item4.findViewById(R.id.mImageView);
        GlideApp.with(this).load(R.mipmap.splash4).into(mImageView4);

        // List order is page order, so the fourth item, index 3, is the last page that
        // onPageSelected checks for.
        viewContainter.add(item1);
        viewContainter.add(item2);
        viewContainter.add(item3);
        viewContainter.add(item4);

        WelcomPagerAdapter mAdapter = new WelcomPagerAdapter(viewContainter);
        mViewPager.setAdapter(mAdapter);
        // This activity is the page-change listener, so selection changes reach onPageSelected
        // below.
        mViewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) this);
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        tv_next = (TextView) findViewById(R.id.tv_next);
        RxView.setOnClickListeners(this, tv_next);
        initViewPager();
    }

    @Override
    public void onClick(View v) {
        // tv_next is the only view registered, so any click here opens the main screen and
        // finishes the intro, leaving it off the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_spash;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // With four pages, selecting index 3 shows the next button; swiping back to index 2 hides
        // it again with GONE.
        if (position == viewContainter.size() - 1) {
            tv_next.setVisibility(View.VISIBLE);
        } else {
            tv_next.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
