/*
 * Ties the eight view fields of the full-width feed row holder to views in the
 * item_market_root_list layout, and releases them on unbind. LSFeedViewHolder's constructor
 * reaches this through ButterKnife.bind, and setData afterwards relies on all eight being
 * non-null.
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

public class MarketFraRootAdapter$LSFeedViewHolder_ViewBinding implements Unbinder {
  private MarketFraRootAdapter.LSFeedViewHolder target;

  @UiThread
  public MarketFraRootAdapter$LSFeedViewHolder_ViewBinding(
      MarketFraRootAdapter.LSFeedViewHolder target, View source) {
    this.target = target;

    // The image field is looked up under the iv_car id, unlike the camel-case ids of the other
    // fields, so the layout must keep that id.
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvProductDes = Utils.findRequiredViewAsType(source, R.id.tvProductDes, "field 'tvProductDes'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.llItemListRoot = Utils.findRequiredViewAsType(source, R.id.llItemListRoot, "field 'llItemListRoot'", LinearLayout.class);
    target.llItemListRootBG = Utils.findRequiredViewAsType(source, R.id.llItemListRootBG, "field 'llItemListRootBG'", LinearLayout.class);
    target.tvInfoYear = Utils.findRequiredViewAsType(source, R.id.tvInfoYear, "field 'tvInfoYear'", TextView.class);
    target.tvProductDesUnit = Utils.findRequiredViewAsType(source, R.id.tvProductDesUnit, "field 'tvProductDesUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFraRootAdapter.LSFeedViewHolder target = this.target;
    // A second call finds target already null and throws. After a successful unbind, the holder's
    // view fields must not be used until a new binding is made.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCar = null;
    target.tvProductName = null;
    target.tvProductDes = null;
    target.tvInfo = null;
    target.llItemListRoot = null;
    target.llItemListRootBG = null;
    target.tvInfoYear = null;
    target.tvProductDesUnit = null;
  }
}
