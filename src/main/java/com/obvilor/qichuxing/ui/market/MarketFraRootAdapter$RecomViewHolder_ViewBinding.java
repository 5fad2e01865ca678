/*
 * Binds the four views of the recommendation heading row holder and clears them on unbind;
 * RecomViewHolder's constructor triggers it through ButterKnife.bind. Of these, setData writes
 * only to the title text view; the other three are just held.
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

public class MarketFraRootAdapter$RecomViewHolder_ViewBinding implements Unbinder {
  private MarketFraRootAdapter.RecomViewHolder target;

  @UiThread
  public MarketFraRootAdapter$RecomViewHolder_ViewBinding(
      MarketFraRootAdapter.RecomViewHolder target, View source) {
    this.target = target;

    target.leftImageView = Utils.findRequiredViewAsType(source, R.id.leftImageView, "field 'leftImageView'", ImageView.class);
    target.tvSuggessForYou = Utils.findRequiredViewAsType(source, R.id.tvSuggessForYou, "field 'tvSuggessForYou'", TextView.class);
    // The divider field is a plain View, so it is fetched without a type check.
    target.dividerLine = Utils.findRequiredView(source, R.id.dividerLine, "field 'dividerLine'");
    target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.llBottomLayout, "field 'llBottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFraRootAdapter.RecomViewHolder target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImageView = null;
    target.tvSuggessForYou = null;
    target.dividerLine = null;
    target.llBottomLayout = null;
  }
}
