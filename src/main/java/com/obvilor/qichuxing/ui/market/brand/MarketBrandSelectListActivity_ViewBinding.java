/*
 * Connects the activity's annotated view fields and click handler to views found under a root
 * view, and undoes that on unbind. The one-argument constructor uses the window's decor view as
 * the root, so the content layout must already be set. Each required lookup fails with the given
 * description if the id is absent. The three clickable views get debouncing listeners that forward
 * to onViewClicked, and they are kept in fields so that unbind can detach them later.
 */
package com.obvilor.qichuxing.ui.market.brand;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.widget.indexBar.IndexBarMarket;

public class MarketBrandSelectListActivity_ViewBinding implements Unbinder {
  private MarketBrandSelectListActivity target;

  private View titleBackClickView;
  private View retryTextClickView;
  private View retryLayoutClickView;

  @UiThread
  public MarketBrandSelectListActivity_ViewBinding(MarketBrandSelectListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketBrandSelectListActivity_ViewBinding(final MarketBrandSelectListActivity target,
      View source) {
    this.target = target;

    View view;
    // The same view object is cast into the activity field and also remembered as
    // titleBackClickView for unbind.
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
    titleBackClickView = view;
    // The debouncing listener ignores further clicks until the main thread runs again, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitleTxt, "field 'tvTitleTxt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.mIndexBar, "field 'mIndexBar'", IndexBarMarket.class);
    view = Utils.findRequiredView(source, R.id.tvRetry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, R.id.tvRetry, "field 'tvRetry'", TextView.class);
    retryTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRetry, "field 'llRetry' and method 'onViewClicked'");
    target.llRetry = Utils.castView(view, R.id.llRetry, "field 'llRetry'", LinearLayout.class);
    retryLayoutClickView = view;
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
    MarketBrandSelectListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields and removing the listeners drops the references between
    // these views and the activity.
    target.ivTitleBack = null;
    target.tvTitleTxt = null;
    target.mRecyclerView = null;
    target.mIndexBar = null;
    target.tvRetry = null;
    target.llRetry = null;

    titleBackClickView.setOnClickListener(null);
    titleBackClickView = null;
    retryTextClickView.setOnClickListener(null);
    retryTextClickView = null;
    retryLayoutClickView.setOnClickListener(null);
    retryLayoutClickView = null;
  }
}
