/*
 * Binds the long-rent list screen's views: it looks up ivTitleBack, tv_location and
 * mRecycleStateView under a source view, stores them in the activity's fields, and sends clicks on
 * the first two to onViewClicked through debouncing listeners. unbind clears those fields and
 * listeners and can succeed only once.
 */
package com.obvilor.qichuxing.ui.longRent.LR;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.widget.RecycleStateView;

public class LongRentListActivity_ViewBinding implements Unbinder {
  private LongRentListActivity target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View ivTitleBackClick;
  private View tvLocationClick;

  @UiThread
  public LongRentListActivity_ViewBinding(LongRentListActivity target) {
    // Uses the window's decor view as the root, so the whole screen is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LongRentListActivity_ViewBinding(final LongRentListActivity target, View source) {
    this.target = target;

    View view;
    // The text names the field and the click method for the error raised when the id is not found.
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
    ivTitleBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tv_location' and method 'onViewClicked'");
    target.tv_location = Utils.castView(view, R.id.tv_location, "field 'tv_location'", TextView.class);
    tvLocationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRecycleStateView = Utils.findRequiredViewAsType(source, R.id.mRecycleStateView, "field 'mRecycleStateView'", RecycleStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LongRentListActivity target = this.target;
    // A null target means an earlier unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack = null;
    target.tv_location = null;
    target.mRecycleStateView = null;

    ivTitleBackClick.setOnClickListener(null);
    ivTitleBackClick = null;
    tvLocationClick.setOnClickListener(null);
    tvLocationClick = null;
  }
}
