/*
 * Binds one grid item's views into a MarketRootNoScrollGVAdapter.ViewHolder. The constructor finds
 * each required view by id in the item layout and stores it in the holder's fields, throwing if a
 * view is absent or of the wrong type. unbind clears those fields again. No click listeners are
 * set here, so unbinding only releases references, and a second unbind throws because target is
 * already null.
 */
package com.obvilor.qichuxing.ui.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class MarketRootNoScrollGVAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MarketRootNoScrollGVAdapter.ViewHolder target;

    @UiThread
    public MarketRootNoScrollGVAdapter$ViewHolder_ViewBinding(MarketRootNoScrollGVAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivCar = Utils.findRequiredViewAsType(source, R.id.ivCar,
                "field 'ivCar'", ImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice,
                "field 'tvPrice'", TextView.class);
        target.tvNameProduct = Utils.findRequiredViewAsType(source, R.id.tvNameProduct,
                "field 'tvNameProduct'", TextView.class);
        target.tvCarInfoProduct = Utils.findRequiredViewAsType(source, R.id.tvCarInfoProduct,
                "field 'tvCarInfoProduct'", TextView.class);
        // This root view is the one the adapter later gives its item click listener.
        target.llItemGVRoot = Utils.findRequiredViewAsType(source, R.id.llItemGVRoot,
                "field 'llItemGVRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketRootNoScrollGVAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCar = null;
        target.tvPrice = null;
        target.tvNameProduct = null;
        target.tvCarInfoProduct = null;
        target.llItemGVRoot = null;
    }
}
