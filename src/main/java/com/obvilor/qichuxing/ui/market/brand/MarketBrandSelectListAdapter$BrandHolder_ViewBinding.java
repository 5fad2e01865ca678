/*
 * Fills a brand row holder's icon, text and root fields from its item view, and routes taps on the
 * row root to the holder's onViewClicked through a debouncing listener. unbind clears those fields
 * and the listener, and throws if it is called twice.
 */
package com.obvilor.qichuxing.ui.market.brand;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obvilor.qichuxing.R;

public class MarketBrandSelectListAdapter$BrandHolder_ViewBinding implements Unbinder {
  private MarketBrandSelectListAdapter.BrandHolder target;

  private View llItemRootClickView;

  @UiThread
  public MarketBrandSelectListAdapter$BrandHolder_ViewBinding(
      final MarketBrandSelectListAdapter.BrandHolder target, View source) {
    this.target = target;

    View view;
    target.ivBrandIcon = Utils.findRequiredViewAsType(source, R.id.ivBrandIcon, "field 'ivBrandIcon'", RoundedImageView.class);
    target.tvBrandInfo = Utils.findRequiredViewAsType(source, R.id.tvBrandInfo, "field 'tvBrandInfo'", TextView.class);
    // The root is both the click target and a field; keeping it as llItemRootClickView lets unbind
    // remove the listener after the holder's field is nulled.
    view = Utils.findRequiredView(source, R.id.llItemRoot, "field 'llItemRoot' and method 'onViewClicked'");
    target.llItemRoot = Utils.castView(view, R.id.llItemRoot, "field 'llItemRoot'", LinearLayout.class);
    llItemRootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketBrandSelectListAdapter.BrandHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, so setData must not run on an unbound holder.
    target.ivBrandIcon = null;
    target.tvBrandInfo = null;
    target.llItemRoot = null;

    llItemRootClickView.setOnClickListener(null);
    llItemRootClickView = null;
  }
}
