/*
 * Connects the four views of one long-rent option item to the fields of
 * LRDetailsAdapter.ViewHolder by id, and later clears them again. The constructor looks every id
 * up inside the given item view. unbind drops the holder's references and can run only once per
 * binding.
 */
package com.obvilor.qichuxing.ui.longRent.LRDetails;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;

public class LRDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LRDetailsAdapter.ViewHolder target;

  @UiThread
  public LRDetailsAdapter$ViewHolder_ViewBinding(LRDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description only names the field in the error raised when the id is missing
    // or the view has another type.
    target.llLongRentItemParent = Utils.findRequiredViewAsType(source, R.id.llLongRentItemParent, "field 'llLongRentItemParent'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvPriceYLDiscolor = Utils.findRequiredViewAsType(source, R.id.tvPriceYLDiscolor, "field 'tvPriceYLDiscolor'", YLDiscolorTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LRDetailsAdapter.ViewHolder target = this.target;
    // target is nulled straight after this check, so a second unbind fails here instead of
    // clearing a holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLongRentItemParent = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvPriceYLDiscolor = null;
  }
}
