/*
 * Binds the label, reset and confirm TextViews from a view tree into the matching fields of a
 * SelectTypePopup; unbind clears them. The constructor throws if any id is missing, and a second
 * unbind throws because the stored target is already null.
 */
package com.obvilor.qichuxing.ui.market.pop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class SelectTypePopup_ViewBinding implements Unbinder {
  private SelectTypePopup target;

  @UiThread
  public SelectTypePopup_ViewBinding(SelectTypePopup target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception thrown when the view is missing or has
    // the wrong type.
    target.tvlabName = Utils.findRequiredViewAsType(source, R.id.tvlabName, "field 'tvlabName'", TextView.class);
    target.tvSearchRepat = Utils.findRequiredViewAsType(source, R.id.tvSearchRepat, "field 'tvSearchRepat'", TextView.class);
    target.btnMakeSure = Utils.findRequiredViewAsType(source, R.id.btnMakeSure, "field 'btnMakeSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTypePopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the null check above catches any repeat call.
    this.target = null;

    target.tvlabName = null;
    target.tvSearchRepat = null;
    target.btnMakeSure = null;
  }
}
