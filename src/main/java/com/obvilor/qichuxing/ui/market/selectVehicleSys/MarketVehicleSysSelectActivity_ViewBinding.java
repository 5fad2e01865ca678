/*
 * Connects the activity's fields to the views in its layout and wires the back button, then undoes
 * both in unbind. The one-argument constructor searches the window's decor view. The two-argument
 * one looks up each view by id and fails if a required view is missing or has the wrong type. The
 * back button's view is kept in view2131296548 so that unbind can remove its listener.
 */
package com.obvilor.qichuxing.ui.market.selectVehicleSys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class MarketVehicleSysSelectActivity_ViewBinding implements Unbinder {
    private MarketVehicleSysSelectActivity target;

    private View view2131296548;

    @UiThread
    public MarketVehicleSysSelectActivity_ViewBinding(MarketVehicleSysSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MarketVehicleSysSelectActivity_ViewBinding(final MarketVehicleSysSelectActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView is used here instead of findRequiredViewAsType because the raw view is
        // also needed to attach the click listener.
        view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'onViewClicked'");
        target.ivTitleBack = Utils.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
        view2131296548 = view;
        // The listener passes the tapped view on, so onViewClicked can switch on its id; taps that
        // follow too closely after a handled one are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitleTxt, "field 'tvTitleTxt'", TextView.class);
        target.ivHeart = Utils.findRequiredViewAsType(source, R.id.ivHeart, "field 'ivHeart'", ImageView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MarketVehicleSysSelectActivity target = this.target;
        // unbind works only once: target is cleared on the first call, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTitleBack = null;
        target.tvTitleTxt = null;
        target.ivHeart = null;
        target.rlTitle = null;
        target.mRecyclerView = null;

        view2131296548.setOnClickListener(null);
        view2131296548 = null;
    }
}
