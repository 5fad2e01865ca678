/*
 * Binds ten TextViews from a view hierarchy into the matching fields of an OrderByPopup, and
 * clears them again on unbind. The constructor fills the fields and unbind empties them; unbind
 * can only be called once per binding.
 */
package com.obvilor.qichuxing.ui.market.pop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class OrderByPopup_ViewBinding implements Unbinder {
  /**
   * Holds the popup until unbind runs; null means the bindings have already been cleared.
   */
  private OrderByPopup target;

  @UiThread
  public OrderByPopup_ViewBinding(OrderByPopup target, View source) {
    this.target = target;

    // Each lookup searches the source tree by id and throws if the view is missing or is not a
    // TextView; the quoted field name is only used in that error message.
    target.tvlabName = Utils.findRequiredViewAsType(source, R.id.tvlabName, "field 'tvlabName'", TextView.class);
    target.tvItem1 = Utils.findRequiredViewAsType(source, R.id.tvItem1, "field 'tvItem1'", TextView.class);
    target.tvItemTitle1 = Utils.findRequiredViewAsType(source, R.id.tvItemTitle1, "field 'tvItemTitle1'", TextView.class);
    target.tvItem2 = Utils.findRequiredViewAsType(source, R.id.tvItem2, "field 'tvItem2'", TextView.class);
    target.tvItem3 = Utils.findRequiredViewAsType(source, R.id.tvItem3, "field 'tvItem3'", TextView.class);
    target.tvItemTitle2 = Utils.findRequiredViewAsType(source, R.id.tvItemTitle2, "field 'tvItemTitle2'", TextView.class);
    target.tvItem4 = Utils.findRequiredViewAsType(source, R.id.tvItem4, "field 'tvItem4'", TextView.class);
    target.tvItem5 = Utils.findRequiredViewAsType(source, R.id.tvItem5, "field 'tvItem5'", TextView.class);
    target.tvSearchRepat = Utils.findRequiredViewAsType(source, R.id.tvSearchRepat, "field 'tvSearchRepat'", TextView.class);
    target.btnMakeSure = Utils.findRequiredViewAsType(source, R.id.btnMakeSure, "field 'btnMakeSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and this.target is nulled before the fields are cleared, so
    // a second unbind call hits the null check and throws.
    OrderByPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the popup from keeping references to its views after unbinding.
    target.tvlabName = null;
    target.tvItem1 = null;
    target.tvItemTitle1 = null;
    target.tvItem2 = null;
    target.tvItem3 = null;
    target.tvItemTitle2 = null;
    target.tvItem4 = null;
    target.tvItem5 = null;
    target.tvSearchRepat = null;
    target.btnMakeSure = null;
  }
}
