/*
 * ButterKnife binding for MarketYrearSelectActivity. It finds the title bar views and the
 * RecyclerView in the activity's layout, assigns them to the activity's fields, and routes
 * back-arrow clicks to onViewClicked. unbind reverses this and may run only once.
 */
package com.obvilor.qichuxing.ui.market.selectYrear;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class MarketYrearSelectActivity_ViewBinding implements Unbinder {
  private MarketYrearSelectActivity target;

  private View view2131296548;

  @UiThread
  public MarketYrearSelectActivity_ViewBinding(MarketYrearSelectActivity target) {
    // With no root given, the lookup starts at the window's decor view, so the content layout must
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketYrearSelectActivity_ViewBinding(final MarketYrearSelectActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
    // The back-arrow view is kept so that unbind can remove the click listener set on it.
    view2131296548 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // the back arrow reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitleTxt, "field 'tvTitleTxt'", TextView.class);
    target.ivHeart = Utils.findRequiredViewAsType(source, R.id.ivHeart, "field 'ivHeart'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketYrearSelectActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack = null;
    target.tvTitleTxt = null;
    target.ivHeart = null;
    target.rlTitle = null;
    target.mRecyclerView = null;

    // Removing the listener drops the view's reference to the inner class, which holds the
    // activity.
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
  }
}
