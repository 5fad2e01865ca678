package com.obvilor.qichuxing.ui.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter for a list of fragments that can change while shown (updateData). Page titles
 * come from BaseFragment.getPageTitle().
 */
public class DynamicFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    @SuppressWarnings("deprecation")
    public DynamicFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        // setUserVisibleHint is passed on to the pages, which load when they become visible.
        super(fm);
        // The caller's list is kept as given, not copied; changes to it show after updateData or
        // notifyDataSetChanged.
        mFragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    /**
     * Shows this list of fragments; pages no longer in it are removed.
     */
    public void updateData(List<Fragment> fragments) {
        mFragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * FragmentPagerAdapter names the stored fragment by this id, so a page keeps its fragment when
     * its position changes.
     */
    @Override
    public long getItemId(int position) {
        // Pages are found again by their fragment, not by where they sit in the list.
        return System.identityHashCode(mFragments.get(position));
    }

    /**
     * After notifyDataSetChanged pages no longer in the list go away; the others stay where the
     * list now puts them (a page kept alive must not be destroyed and handed back as a new one).
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mFragments.indexOf(object);
        // POSITION_NONE makes the pager destroy that page.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).getPageTitle();
        }
        // Pages that are not a BaseFragment have no title.
        return null;
    }
}
