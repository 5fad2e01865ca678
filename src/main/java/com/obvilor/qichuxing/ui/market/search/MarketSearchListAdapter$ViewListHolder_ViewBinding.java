/*
 * Fills the ten view fields of the list-style search result holder from the item view it is given,
 * and clears them again on unbind. Like the grid binding, it installs no click listeners; clicks
 * are registered by the holder when data is bound.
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

import com.obvilor.qichuxing.R;

public class MarketSearchListAdapter$ViewListHolder_ViewBinding implements Unbinder {
    private MarketSearchListAdapter.ViewListHolder target;

    @UiThread
    public MarketSearchListAdapter$ViewListHolder_ViewBinding(MarketSearchListAdapter.ViewListHolder target, View source) {
        // Kept only so unbind can reach the holder; once it is null, the binding counts as
        // cleared.
        this.target = target;

        // Each lookup throws an IllegalStateException if the id is missing from source or has
        // another type. The list item layout must therefore hold all ten ids, with car_collect as
        // a LinearLayout and ivIsLike as an ImageView.
        target.llItemListRoot = Utils.findRequiredViewAsType(source, R.id.llItemListRoot, "field 'llItemListRoot'", LinearLayout.class);
        target.iv_car = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'iv_car'", ImageView.class);
        target.tv_product = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tv_product'", TextView.class);
        target.tv_product_des = Utils.findRequiredViewAsType(source, R.id.tv_product_des, "field 'tv_product_des'", TextView.class);
        target.car_collect = Utils.findRequiredViewAsType(source, R.id.car_collect, "field 'car_collect'", LinearLayout.class);
        target.ivIsLike = Utils.findRequiredViewAsType(source, R.id.ivIsLike, "field 'ivIsLike'", ImageView.class);
        target.tvIsLikeStaus = Utils.findRequiredViewAsType(source, R.id.tvIsLikeStaus, "field 'tvIsLikeStaus'", TextView.class);
        target.tv_tags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tv_tags'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvPriceInfo = Utils.findRequiredViewAsType(source, R.id.tvPriceInfo, "field 'tvPriceInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketSearchListAdapter.ViewListHolder target = this.target;
        // A second unbind throws here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views so they are no
        // longer reachable through it.
        target.llItemListRoot = null;
        target.iv_car = null;
        target.tv_product = null;
        target.tv_product_des = null;
        target.car_collect = null;
        target.ivIsLike = null;
        target.tvIsLikeStaus = null;
        target.tv_tags = null;
        target.tvPrice = null;
        target.tvPriceInfo = null;
    }
}
