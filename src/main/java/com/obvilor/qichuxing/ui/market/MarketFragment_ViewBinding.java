/*
 * Connects a MarketFragment to the views in its inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's fields. For the location text, location
 * layout, search icon and call icon it also installs a click listener that forwards to the
 * fragment's onViewClicked. unbind reverses this by clearing the fragment fields and detaching
 * those four listeners, so the fragment no longer holds views once its layout is gone. The
 * constructor is marked for the UI thread, and unbind may run only once.
 */
package com.obvilor.qichuxing.ui.market;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.widget.RecycleStateView;

public class MarketFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private MarketFragment target;

    /**
     * Kept apart from the fragment's fields so unbind can still reach the clickable views and
     * remove their listeners after the fragment fields are nulled.
     */
    private View viewTvLocation;
    private View viewIvLocation;
    private View viewIvSearch;
    private View viewIvCall;

    @UiThread
    public MarketFragment_ViewBinding(final MarketFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the quoted text names the field in that error.
        target.fl_parent = Utils.findRequiredViewAsType(source, R.id.fl_parent,
                "field 'fl_parent'", FrameLayout.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title,
                "field 'rlTitle'", RelativeLayout.class);
        // Clickable views are fetched as plain View first so the same reference can be cast into
        // the fragment field and also given a listener.
        View tvLocationView = Utils.findRequiredView(
                source, R.id.tvLocation, "field 'tvLocation' and method 'onViewClicked'");
        target.tvLocation = Utils.castView(tvLocationView, R.id.tvLocation, "field 'tvLocation'", TextView.class);
        viewTvLocation = tvLocationView;
        // Butter Knife's DebouncingOnClickListener swallows clicks that arrive in quick
        // succession, so a rapid double tap reaches onViewClicked once.
        tvLocationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View ivLocationView = Utils.findRequiredView(
                source, R.id.ivLocation, "field 'ivLocation' and method 'onViewClicked'");
        // castView throws if the view found under this id is not a RelativeLayout.
        target.ivLocation = Utils.castView(ivLocationView, R.id.ivLocation, "field 'ivLocation'", RelativeLayout.class);
        viewIvLocation = ivLocationView;
        ivLocationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etPoiKey = Utils.findRequiredViewAsType(source, R.id.et_poi_key,
                "field 'etPoiKey'", EditText.class);
        View ivSearchView = Utils.findRequiredView(
                source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = Utils.castView(ivSearchView, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        viewIvSearch = ivSearchView;
        ivSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View ivCallView = Utils.findRequiredView(
                source, R.id.iv_call, "field 'ivCall' and method 'onViewClicked'");
        target.ivCall = Utils.castView(ivCallView, R.id.iv_call, "field 'ivCall'", AppCompatImageView.class);
        viewIvCall = ivCallView;
        ivCallView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRecycleStateView = Utils.findRequiredViewAsType(source, R.id.mRecycleStateView,
                "field 'mRecycleStateView'", RecycleStateView.class);
    }

    /**
     * The guard throws on a second call because the fields have already been cleared; target is
     * nulled right away so any later call trips it.
     */
    @Override
    @CallSuper
    public void unbind() {
        MarketFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_parent = null;
        target.rlTitle = null;
        target.tvLocation = null;
        target.ivLocation = null;
        target.etPoiKey = null;
        target.ivSearch = null;
        target.ivCall = null;
        target.mRecycleStateView = null;

        // The listeners capture target, so they are removed to stop the views keeping the fragment
        // reachable.
        viewTvLocation.setOnClickListener(null);
        viewTvLocation = null;
        viewIvLocation.setOnClickListener(null);
        viewIvLocation = null;
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
        viewIvCall.setOnClickListener(null);
        viewIvCall = null;
    }
}
