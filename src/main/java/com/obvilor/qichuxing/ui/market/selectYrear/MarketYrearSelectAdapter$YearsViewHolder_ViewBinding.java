/*
 * Binds the row view itemSelectYears into a YearsViewHolder and sends its debounced clicks to the
 * holder's no-argument onViewClicked. unbind clears the field and the listener, and throws if it
 * is called a second time.
 */
package com.obvilor.qichuxing.ui.market.selectYrear;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.widget.itemStyle.OptionItemView;

public class MarketYrearSelectAdapter$YearsViewHolder_ViewBinding implements Unbinder {
  private MarketYrearSelectAdapter.YearsViewHolder target;

  private View view2131296519;

  @UiThread
  public MarketYrearSelectAdapter$YearsViewHolder_ViewBinding(
      final MarketYrearSelectAdapter.YearsViewHolder target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the row layout has no view with this id, so item_market_years_select
    // must contain it.
    view = Utils.findRequiredView(source, R.id.itemSelectYears, "field 'itemSelectYears' and method 'onViewClicked'");
    target.itemSelectYears = Utils.castView(view, R.id.itemSelectYears, "field 'itemSelectYears'", OptionItemView.class);
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the holder's handler takes no argument and
        // reports its own stored entity instead.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketYrearSelectAdapter.YearsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSelectYears = null;

    view2131296519.setOnClickListener(null);
    view2131296519 = null;
  }
}
