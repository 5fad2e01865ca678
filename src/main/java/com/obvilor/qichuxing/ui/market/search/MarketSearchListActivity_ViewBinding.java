/*
 * Wires the market search list activity's views to its fields and sends clicks on nine of them to
 * the activity's onViewClicked. The constructor finds each view by id under a root view and casts
 * it to the field's type. For each clickable view it also installs a debouncing listener and
 * remembers that view, and unbind later undoes both steps. A binding is meant for one cycle: it is
 * built on the UI thread and unbound once, since a second unbind throws.
 */
package com.obvilor.qichuxing.ui.market.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class MarketSearchListActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private MarketSearchListActivity target;

    /**
     * Views that received a click listener, kept so unbind can detach those listeners; these nine
     * fields match the nine views given a DebouncingOnClickListener below.
     */
    private View view7f090124;
    private View view7f090175;
    private View view7f09017d;
    private View view7f090164;
    private View view7f090354;
    private View view7f090352;
    private View view7f090355;
    private View view7f090353;
    private View view7f0902bd;

    @UiThread
    public MarketSearchListActivity_ViewBinding(MarketSearchListActivity target) {
        // Uses the window's decor view as the lookup root, so every id is searched across the
        // whole activity window; the content view must already be set or the required lookups
        // fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MarketSearchListActivity_ViewBinding(final MarketSearchListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming the field described in the
        // string if the id is not under source, and castView throws if the view is not an
        // ImageView. A layout that lacks this view or gives it another type therefore fails here
        // at bind time instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'onViewClicked'");
        target.ivTitleBack = Utils.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
        view7f090124 = view;
        // DebouncingOnClickListener drops extra clicks that come in before the previous one has
        // been handled, then calls doClick. Every clickable view here passes itself to the same
        // onViewClicked, so the activity has to tell the sources apart from the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling use findRequiredViewAsType, which does the lookup and the
        // cast in one call; they get no field of their own here because there is no listener to
        // remove later.
        target.tvTitleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitleTxt, "field 'tvTitleTxt'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.ivOrderByIcon = Utils.findRequiredViewAsType(source, R.id.ivOrderByIcon, "field 'ivOrderByIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.llOrderByTab, "field 'llOrderByTab' and method 'onViewClicked'");
        target.llOrderByTab = Utils.castView(view, R.id.llOrderByTab, "field 'llOrderByTab'", LinearLayout.class);
        view7f090175 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivViewStyleIcon = Utils.findRequiredViewAsType(source, R.id.ivViewStyleIcon, "field 'ivViewStyleIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.llViewStyelTab, "field 'llViewStyelTab' and method 'onViewClicked'");
        target.llViewStyelTab = Utils.castView(view, R.id.llViewStyelTab, "field 'llViewStyelTab'", LinearLayout.class);
        view7f09017d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivChooseIcon = Utils.findRequiredViewAsType(source, R.id.ivChooseIcon, "field 'ivChooseIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.llChooseTab, "field 'llChooseTab' and method 'onViewClicked'");
        target.llChooseTab = Utils.castView(view, R.id.llChooseTab, "field 'llChooseTab'", LinearLayout.class);
        view7f090164 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSearchOrderBy = Utils.findRequiredViewAsType(source, R.id.tvSearchOrderBy, "field 'tvSearchOrderBy'", TextView.class);
        target.tvSearchViewStyle = Utils.findRequiredViewAsType(source, R.id.tvSearchViewStyle, "field 'tvSearchViewStyle'", TextView.class);
        target.tvSearchChoose = Utils.findRequiredViewAsType(source, R.id.tvSearchChoose, "field 'tvSearchChoose'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvQiQiPrice, "field 'tvQiQiPrice' and method 'onViewClicked'");
        target.tvQiQiPrice = Utils.castView(view, R.id.tvQiQiPrice, "field 'tvQiQiPrice'", TextView.class);
        view7f090354 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvQiQiBrand, "field 'tvQiQiBrand' and method 'onViewClicked'");
        target.tvQiQiBrand = Utils.castView(view, R.id.tvQiQiBrand, "field 'tvQiQiBrand'", TextView.class);
        view7f090352 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvQiQiPriceAnd, "field 'tvQiQiPriceAnd' and method 'onViewClicked'");
        target.tvQiQiPriceAnd = Utils.castView(view, R.id.tvQiQiPriceAnd, "field 'tvQiQiPriceAnd'", TextView.class);
        view7f090355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvQiQiOld, "field 'tvQiQiOld' and method 'onViewClicked'");
        target.tvQiQiOld = Utils.castView(view, R.id.tvQiQiOld, "field 'tvQiQiOld'", TextView.class);
        view7f090353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sortQIQI, "field 'sortQIQI' and method 'onViewClicked'");
        target.sortQIQI = Utils.castView(view, R.id.sortQIQI, "field 'sortQIQI'", ImageView.class);
        view7f0902bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlTabParent = Utils.findRequiredViewAsType(source, R.id.rlTabParent, "field 'rlTabParent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketSearchListActivity target = this.target;
        // Guards against a second unbind: the first call nulls target, so calling again throws
        // instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to these views; activity code that
        // reads them after unbind will see null.
        target.ivTitleBack = null;
        target.tvTitleTxt = null;
        target.rlTitle = null;
        target.ivOrderByIcon = null;
        target.llOrderByTab = null;
        target.ivViewStyleIcon = null;
        target.llViewStyelTab = null;
        target.ivChooseIcon = null;
        target.llChooseTab = null;
        target.tvSearchOrderBy = null;
        target.tvSearchViewStyle = null;
        target.tvSearchChoose = null;
        target.tvQiQiPrice = null;
        target.tvQiQiBrand = null;
        target.tvQiQiPriceAnd = null;
        target.tvQiQiOld = null;
        target.sortQIQI = null;
        target.rlTabParent = null;

        // Each listener has to be removed because the anonymous listeners capture target; leaving
        // them on the views would keep the activity reachable from the view tree.
        view7f090124.setOnClickListener(null);
        view7f090124 = null;
        view7f090175.setOnClickListener(null);
        view7f090175 = null;
        view7f09017d.setOnClickListener(null);
        view7f09017d = null;
        view7f090164.setOnClickListener(null);
        view7f090164 = null;
        view7f090354.setOnClickListener(null);
        view7f090354 = null;
        view7f090352.setOnClickListener(null);
        view7f090352 = null;
        view7f090355.setOnClickListener(null);
        view7f090355 = null;
        view7f090353.setOnClickListener(null);
        view7f090353 = null;
        view7f0902bd.setOnClickListener(null);
        view7f0902bd = null;
    }
}
