package com.obvilor.qichuxing.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Fragment的基类
 * <p>
 * The content view (getContentLayout()) is inflated once and kept for the fragment's life, so a
 * page that a ViewPager takes down and brings back keeps its views and state. On that first
 * inflation: ButterKnife, presenter (attached when this fragment is a BaseView), bindView().
 * loadData() runs once, as soon as the view exists and the fragment is visible to the user.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements IBase<T> {

    protected T mPresenter;
    protected View mRootView;
    protected Context mContext;

    private String mPageTitle;
    private boolean isViewCreated;
    private boolean isDataLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and binds; later calls reuse mRootView as it is.
        if (mRootView == null) {
            mRootView = createView(inflater, container, savedInstanceState);
            ButterKnife.bind(this, mRootView);
            mPresenter = getPresenter();
            if (mPresenter != null && this instanceof BaseView) {
                mPresenter.attach((BaseView) this);
            }
            bindView(savedInstanceState);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // A reused view was taken off its old parent above, since a view with a parent cannot be
        // added again.
        return mRootView;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot false: the fragment manager adds the view to the container itself.
        return inflater.inflate(getContentLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated and setUserVisibleHint may come in either order, so both try lazyLoad.
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        // Outside a pager the visible hint is true by default, so such a fragment loads in
        // onViewCreated.
        if (isViewCreated && getUserVisibleHint() && !isDataLoaded) {
            // Set before loadData so a re-entrant lazyLoad cannot load twice.
            isDataLoaded = true;
            loadData();
        }
    }

    /**
     * First load of the page's data; see the class comment for when it runs.
     */
    public void loadData() {
    }

    /**
     * Looks the id up in the content view.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(@IdRes int id) {
        // Null before the view is created and after onDestroy.
        return mRootView == null ? null : (V) mRootView.findViewById(id);
    }

    /**
     * Title of this page in a tabbed pager (DynamicFragmentAdapter).
     */
    public String getPageTitle() {
        return mPageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.mPageTitle = pageTitle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // With the view and flags cleared, the same instance inflates and loads again if it is
        // shown anew.
        mRootView = null;
        isViewCreated = false;
        isDataLoaded = false;
    }
}
