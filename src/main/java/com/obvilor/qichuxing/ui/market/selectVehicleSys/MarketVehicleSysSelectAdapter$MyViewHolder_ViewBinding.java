/*
 * Binds a row holder's itemSelectVhhicleSys field to its view and sends taps on that view to the
 * holder's onViewClicked, then releases both in unbind. The tapped view is kept in view2131296518
 * so its click listener can be cleared later. A missing or mistyped view makes the constructor
 * fail.
 */
package com.obvilor.qichuxing.ui.market.selectVehicleSys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.widget.itemStyle.OptionItemView;

public class MarketVehicleSysSelectAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private MarketVehicleSysSelectAdapter.MyViewHolder target;

    private View view2131296518;

    @UiThread
    public MarketVehicleSysSelectAdapter$MyViewHolder_ViewBinding(final MarketVehicleSysSelectAdapter.MyViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.itemSelectVhhicleSys, "field 'itemSelectVhhicleSys' and method 'onViewClicked'");
        target.itemSelectVhhicleSys = Utils.castView(view, R.id.itemSelectVhhicleSys, "field 'itemSelectVhhicleSys'", OptionItemView.class);
        view2131296518 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler takes no arguments, so the tapped view is not passed on; the holder
                // reports its stored entity instead.
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MarketVehicleSysSelectAdapter.MyViewHolder target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemSelectVhhicleSys = null;

        view2131296518.setOnClickListener(null);
        view2131296518 = null;
    }
}
