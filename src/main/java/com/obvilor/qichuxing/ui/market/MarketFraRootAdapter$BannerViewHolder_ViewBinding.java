/*
 * Connects the ten view fields of the market list's top banner row holder to views in its inflated
 * layout, and later disconnects them. ButterKnife.bind in BannerViewHolder's constructor finds
 * this class by name and calls the constructor with the holder and its item view. The holder's
 * fields are null until then, and the adapter's setData dereferences every one, so this binding
 * must finish before any bind.
 */
package com.obvilor.qichuxing.ui.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.widget.itemStyle.OptionItemView;
import com.youth.banner.Banner;

public class MarketFraRootAdapter$BannerViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private MarketFraRootAdapter.BannerViewHolder target;

  @UiThread
  public MarketFraRootAdapter$BannerViewHolder_ViewBinding(
      MarketFraRootAdapter.BannerViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class. The quoted text names the field in that message.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.ivMarketSlogen = Utils.findRequiredViewAsType(source, R.id.ivMarketSlogen, "field 'ivMarketSlogen'", ImageView.class);
    target.itemCarOldBrand = Utils.findRequiredViewAsType(source, R.id.itemCarOldBrand, "field 'itemCarOldBrand'", OptionItemView.class);
    target.itemCarOldModel = Utils.findRequiredViewAsType(source, R.id.itemCarOldModel, "field 'itemCarOldModel'", OptionItemView.class);
    target.itemCarOldPrice = Utils.findRequiredViewAsType(source, R.id.itemCarOldPrice, "field 'itemCarOldPrice'", OptionItemView.class);
    target.itemCarOldYears = Utils.findRequiredViewAsType(source, R.id.itemCarOldYears, "field 'itemCarOldYears'", OptionItemView.class);
    target.tvCarSearch = Utils.findRequiredViewAsType(source, R.id.tvCarSearch, "field 'tvCarSearch'", TextView.class);
    target.ivMyProfit = Utils.findRequiredViewAsType(source, R.id.ivMyProfit, "field 'ivMyProfit'", ImageView.class);
    target.tvMyProfit = Utils.findRequiredViewAsType(source, R.id.tvMyProfit, "field 'tvMyProfit'", TextView.class);
    target.tvMyProfitDetail = Utils.findRequiredViewAsType(source, R.id.tvMyProfitDetail, "field 'tvMyProfitDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFraRootAdapter.BannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.ivMarketSlogen = null;
    target.itemCarOldBrand = null;
    target.itemCarOldModel = null;
    target.itemCarOldPrice = null;
    target.itemCarOldYears = null;
    target.tvCarSearch = null;
    target.ivMyProfit = null;
    target.tvMyProfit = null;
    target.tvMyProfitDetail = null;
  }
}
