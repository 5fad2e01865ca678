/*
 * Connects the parent adapter's row holder to its layout. The constructor finds the icon image
 * view, the text view and the root linear layout in the source view and assigns them to the
 * holder, and unbind nulls all three. The first unbind detaches the holder, and any later call
 * throws.
 */
package com.obvilor.qichuxing.ui.market.screening;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class MarketScreeningParentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MarketScreeningParentAdapter.ViewHolder target;

  @UiThread
  public MarketScreeningParentAdapter$ViewHolder_ViewBinding(
      MarketScreeningParentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivPIcon = Utils.findRequiredViewAsType(source, R.id.ivPIcon, "field 'ivPIcon'", ImageView.class);
    target.ivPInfo = Utils.findRequiredViewAsType(source, R.id.ivPInfo, "field 'ivPInfo'", TextView.class);
    target.llPRoot = Utils.findRequiredViewAsType(source, R.id.llPRoot, "field 'llPRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketScreeningParentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPIcon = null;
    target.ivPInfo = null;
    target.llPRoot = null;
  }
}
