/*
 * Binds the rounded promo image and its clickable container in the single-image row holder, and
 * nulls both on unbind. MyImageViewHolder's constructor drives it through ButterKnife.bind.
 */
package com.obvilor.qichuxing.ui.market;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obvilor.qichuxing.R;

public class MarketFraRootAdapter$MyImageViewHolder_ViewBinding implements Unbinder {
  private MarketFraRootAdapter.MyImageViewHolder target;

  @UiThread
  public MarketFraRootAdapter$MyImageViewHolder_ViewBinding(
      MarketFraRootAdapter.MyImageViewHolder target, View source) {
    this.target = target;

    // The layout must declare this view as a RoundedImageView, because the lookup checks the class
    // before handing it back.
    target.ivShowOnlyPlace = Utils.findRequiredViewAsType(source, R.id.ivShowOnlyPlace, "field 'ivShowOnlyPlace'", RoundedImageView.class);
    target.llImageOnlay = Utils.findRequiredViewAsType(source, R.id.llImageOnlay, "field 'llImageOnlay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFraRootAdapter.MyImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShowOnlyPlace = null;
    target.llImageOnlay = null;
  }
}
