/*
 * Wires the six views of a ViewGrideHolder: the constructor looks each one up by id in the item
 * view and stores it in the holder's matching field, and unbind clears those fields again.
 */
package com.obvilor.qichuxing.ui.longRent.LR;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class LRListAdapter$ViewGrideHolder_ViewBinding implements Unbinder {
  private LRListAdapter.ViewGrideHolder target;

  @UiThread
  public LRListAdapter$ViewGrideHolder_ViewBinding(LRListAdapter.ViewGrideHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that message.
    target.itemBgImg = Utils.findRequiredViewAsType(source, R.id.itemBgImg, "field 'itemBgImg'", ImageView.class);
    target.itemNameTV = Utils.findRequiredViewAsType(source, R.id.itemNameTV, "field 'itemNameTV'", TextView.class);
    target.priceUnit = Utils.findRequiredViewAsType(source, R.id.priceUnit, "field 'priceUnit'", TextView.class);
    target.priceUnitType = Utils.findRequiredViewAsType(source, R.id.priceUnitType, "field 'priceUnitType'", TextView.class);
    target.priceUnitPrice = Utils.findRequiredViewAsType(source, R.id.priceUnitPrice, "field 'priceUnitPrice'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LRListAdapter.ViewGrideHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBgImg = null;
    target.itemNameTV = null;
    target.priceUnit = null;
    target.priceUnitType = null;
    target.priceUnitPrice = null;
    target.tvEnd = null;
  }
}
