/*
 * Fills the ten view fields of the grid-style search result holder from the item view it is given,
 * and clears them again on unbind. No click listeners are installed here; the holder registers its
 * own clicks each time data is bound.
 */
package com.obvilor.qichuxing.ui.market.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obvilor.qichuxing.R;

public class MarketSearchListAdapter$ViewGrideHolder_ViewBinding implements Unbinder {
    private MarketSearchListAdapter.ViewGrideHolder target;

    @UiThread
    public MarketSearchListAdapter$ViewGrideHolder_ViewBinding(MarketSearchListAdapter.ViewGrideHolder target, View source) {
        // Kept only so unbind can reach the holder; once it is null, the binding counts as
        // cleared.
        this.target = target;

        // Each lookup throws an IllegalStateException if the id is missing from source or the view
        // has another type. The item layout must therefore hold all ten ids with matching types,
        // including ivCarBG as a RoundedImageView.
        target.llItemGVRoot = Utils.findRequiredViewAsType(source, R.id.llItemGVRoot, "field 'llItemGVRoot'", LinearLayout.class);
        target.ivCar = Utils.findRequiredViewAsType(source, R.id.ivCar, "field 'ivCar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvNameProduct = Utils.findRequiredViewAsType(source, R.id.tvNameProduct, "field 'tvNameProduct'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvPriceInfo = Utils.findRequiredViewAsType(source, R.id.tvPriceInfo, "field 'tvPriceInfo'", TextView.class);
        target.tvlab = Utils.findRequiredViewAsType(source, R.id.tvlab, "field 'tvlab'", TextView.class);
        target.tvlabTime = Utils.findRequiredViewAsType(source, R.id.tvlabTime, "field 'tvlabTime'", TextView.class);
        target.ivIsLike = Utils.findRequiredViewAsType(source, R.id.ivIsLike, "field 'ivIsLike'", ImageView.class);
        target.ivCarBG = Utils.findRequiredViewAsType(source, R.id.ivCarBG, "field 'ivCarBG'", RoundedImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketSearchListAdapter.ViewGrideHolder target = this.target;
        // A second unbind throws here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the item views so they are no longer
        // reachable through it.
        target.llItemGVRoot = null;
        target.ivCar = null;
        target.tvName = null;
        target.tvNameProduct = null;
        target.tvPrice = null;
        target.tvPriceInfo = null;
        target.tvlab = null;
        target.tvlabTime = null;
        target.ivIsLike = null;
        target.ivCarBG = null;
    }
}
