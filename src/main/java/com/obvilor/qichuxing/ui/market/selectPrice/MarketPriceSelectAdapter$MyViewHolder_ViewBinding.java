/*
 * Binds a MarketPriceSelectAdapter row holder's itemSelectPrice field to its view and sends taps
 * on that view to the holder's no-argument onViewClicked. unbind undoes both, and it throws if
 * called a second time.
 */
package com.obvilor.qichuxing.ui.market.selectPrice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.widget.itemStyle.OptionItemView;

public class MarketPriceSelectAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MarketPriceSelectAdapter.MyViewHolder target;

  private View itemSelectPriceView;

  @UiThread
  public MarketPriceSelectAdapter$MyViewHolder_ViewBinding(final MarketPriceSelectAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The id must exist in the row layout, or binding throws when the holder is created.
    view = Utils.findRequiredView(source, R.id.itemSelectPrice, "field 'itemSelectPrice' and method 'onViewClicked'");
    target.itemSelectPrice = Utils.castView(view, R.id.itemSelectPrice, "field 'itemSelectPrice'", OptionItemView.class);
    itemSelectPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketPriceSelectAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSelectPrice = null;

    // Removing the listener drops the captured holder reference from the view.
    itemSelectPriceView.setOnClickListener(null);
    itemSelectPriceView = null;
  }
}
