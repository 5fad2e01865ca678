package com.obvilor.qichuxing.ui.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvilor.qichuxing.ui.base.BaseFragment;

import java.util.List;

/**
 * Pager over a fixed list of fragments; the tab titles are the fragments' own page titles.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    @SuppressWarnings("deprecation")
    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // The old behaviour keeps setUserVisibleHint calls, which the tab fragments use to reload
        // when they are shown again.
        super(fm);
        this.mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // This always returns the same instance; FragmentPagerAdapter only asks for a position
        // whose fragment is not already attached.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives 0 pages, so no position is ever asked for.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).getPageTitle();
        }
        // Pages that are not a BaseFragment get no title.
        return null;
    }
}
