package com.obvilor.qichuxing.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.util.language.LocalManageUtil;

import butterknife.ButterKnife;

/**
 * Activity的基类
 * <p>
 * onCreate: content view from getContentLayout(), toolbar, ButterKnife, presenter (attached to
 * this screen when it is a BasePresenter and this screen a BaseView), getIntentValue(), then
 * bindView(). T is the presenter type; screens without one return null (raw subclasses).
 */
public abstract class BaseActivity<T> extends AppCompatActivity implements BaseView {

    protected T mPresenter;
    /**
     * The inflated content view.
     */
    protected View mRootView;
    protected LayoutInflater mInflater;

    /**
     * Every screen gets the chosen locale before inflating, matching the application context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // 语言设置
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        // Must come first: the root view, toolbar and ButterKnife below all look views up in this
        // layout.
        setContentView(getContentLayout());
        // The first child of android.R.id.content is the root of getContentLayout().
        mRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initToolBar();
        // The bindings stay until the screen is gone (no unbind): late callbacks may still touch them.
        ButterKnife.bind(this);

        // Created after ButterKnife, so views are bound before the presenter is attached;
        // getIntentValue and bindView then run with it in place.
        mPresenter = getPresenter();
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).attach(this);
        }
        getIntentValue();
        bindView(savedInstanceState);
    }

    /**
     * A toolbar with getToolBarId() in the layout becomes the action bar, without its title.
     */
    private void initToolBar() {
        int toolBarId = getToolBarId();
        // Screens without a toolbar override getToolBarId to return 0.
        if (toolBarId == 0) {
            return;
        }
        View toolbar = findViewById(toolBarId);
        // A missing view, or one that is not an androidx Toolbar, is skipped as well.
        if (toolbar instanceof Toolbar) {
            setSupportActionBar((Toolbar) toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * Id of the layout's toolbar; 0 = none.
     */
    public int getToolBarId() {
        return R.id.toolbar;
    }

    /**
     * 读取Intent中的参数, called before bindView.
     */
    protected void getIntentValue() {
    }

    /**
     * May return null.
     */
    public abstract T getPresenter();

    public abstract int getContentLayout();

    public abstract void bindView(Bundle savedInstanceState);

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Hides the soft keyboard opened for this field and takes the focus from it.
     */
    protected void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attach in onCreate; only BasePresenter presenters are detached.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).detachView();
        }
    }
}
