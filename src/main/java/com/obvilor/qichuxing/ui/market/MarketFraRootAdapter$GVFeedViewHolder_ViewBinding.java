/*
 * Ties the eight view fields of the half-width feed card holder to views in the
 * item_market_root_gv layout, and clears them again on unbind. GVFeedViewHolder's constructor
 * triggers this through ButterKnife.bind, so every field is set before setData sizes the image and
 * fills the texts.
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

public class MarketFraRootAdapter$GVFeedViewHolder_ViewBinding implements Unbinder {
  private MarketFraRootAdapter.GVFeedViewHolder target;

  @UiThread
  public MarketFraRootAdapter$GVFeedViewHolder_ViewBinding(
      MarketFraRootAdapter.GVFeedViewHolder target, View source) {
    this.target = target;

    target.ivCar = Utils.findRequiredViewAsType(source, R.id.ivCar, "field 'ivCar'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvNameProduct = Utils.findRequiredViewAsType(source, R.id.tvNameProduct, "field 'tvNameProduct'", TextView.class);
    target.tvCarInfoProduct = Utils.findRequiredViewAsType(source, R.id.tvCarInfoProduct, "field 'tvCarInfoProduct'", TextView.class);
    target.tvCarInfoProductSpare = Utils.findRequiredViewAsType(source, R.id.tvCarInfoProductSpare, "field 'tvCarInfoProductSpare'", TextView.class);
    // Both the padded root and the inner background layout are bound. setData pads the first and
    // listens for clicks on the second.
    target.llItemGVRoot = Utils.findRequiredViewAsType(source, R.id.llItemGVRoot, "field 'llItemGVRoot'", LinearLayout.class);
    target.llItemGVRootBG = Utils.findRequiredViewAsType(source, R.id.llItemGVRootBG, "field 'llItemGVRootBG'", LinearLayout.class);
    target.tvNameProductUnit = Utils.findRequiredViewAsType(source, R.id.tvNameProductUnit, "field 'tvNameProductUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local before it is nulled. A repeat call is then rejected while the
    // holder's fields are still reachable for clearing below.
    MarketFraRootAdapter.GVFeedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCar = null;
    target.tvPrice = null;
    target.tvNameProduct = null;
    target.tvCarInfoProduct = null;
    target.tvCarInfoProductSpare = null;
    target.llItemGVRoot = null;
    target.llItemGVRootBG = null;
    target.tvNameProductUnit = null;
  }
}
