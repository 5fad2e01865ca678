/*
 * Wires the attributes screen to its layout: each annotated field is looked up in the given root
 * view, and the back arrow's clicks are sent to onViewClicked. The one-argument constructor uses
 * the activity window's decor view as that root. unbind undoes the wiring and nulls target, so a
 * second unbind throws IllegalStateException.
 */
package com.obvilor.qichuxing.ui.market.attribute;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class MarketAllAlttributesActivity_ViewBinding implements Unbinder {
  private MarketAllAlttributesActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View ivTitleBackView;

  @UiThread
  public MarketAllAlttributesActivity_ViewBinding(MarketAllAlttributesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketAllAlttributesActivity_ViewBinding(final MarketAllAlttributesActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout, with a message naming the
    // field.
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
    ivTitleBackView = view;
    // The debouncing listener drops a repeat tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitleTxt, "field 'tvTitleTxt'", TextView.class);
    target.myExpandableListView = Utils.findRequiredViewAsType(source, R.id.myExpandableListView, "field 'myExpandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketAllAlttributesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack = null;
    target.tvTitleTxt = null;
    target.myExpandableListView = null;

    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
  }
}
