/*
 * Connects the child adapter's row holder to its layout. The constructor finds the row's text view
 * and root linear layout in the source view, stores them in the holder's fields, and unbind nulls
 * both. ButterKnife.bind in the holder's constructor reaches this class.
 */
package com.obvilor.qichuxing.ui.market.screening;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class MarketScreeningPChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MarketScreeningPChildAdapter.ViewHolder target;

  @UiThread
  public MarketScreeningPChildAdapter$ViewHolder_ViewBinding(
      MarketScreeningPChildAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivCInfo = Utils.findRequiredViewAsType(source, R.id.ivCInfo, "field 'ivCInfo'", TextView.class);
    target.llCRoot = Utils.findRequiredViewAsType(source, R.id.llCRoot, "field 'llCRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketScreeningPChildAdapter.ViewHolder target = this.target;
    // A binding can be cleared once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCInfo = null;
    target.llCRoot = null;
  }
}
