/*
 * Connects the activity's fields to views in its layout and sends clicks on the back arrow,
 * ivHeart, tvCommit and btnCommit to onViewClicked. The constructor looks up each view by id and
 * stores it in the matching activity field. unbind reverses that by nulling the fields and
 * removing the four listeners, and it may be called only once.
 */
package com.obvilor.qichuxing.ui.market.screening;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class MarketScreeningActivity_ViewBinding implements Unbinder {
  private MarketScreeningActivity target;

  /**
   * These view references are kept only so unbind can remove the click listeners.
   */
  private View ivTitleBackView;

  private View ivHeartView;

  private View tvCommitView;

  private View btnCommitClickView;

  @UiThread
  public MarketScreeningActivity_ViewBinding(MarketScreeningActivity target) {
    // With no root given, views are searched from the window's decor view, so the content layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketScreeningActivity_ViewBinding(final MarketScreeningActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field and method
    // given in this text.
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
    ivTitleBackView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a fast double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitleTxt, "field 'tvTitleTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivHeart, "field 'ivHeart' and method 'onViewClicked'");
    target.ivHeart = Utils.castView(view, R.id.ivHeart, "field 'ivHeart'", ImageView.class);
    ivHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.lvParent = Utils.findRequiredViewAsType(source, R.id.lv_parent, "field 'lvParent'", ListView.class);
    target.lvChild = Utils.findRequiredViewAsType(source, R.id.lv_child, "field 'lvChild'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tvCommit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tvCommit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCommit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btnCommit, "field 'btnCommit'", RelativeLayout.class);
    btnCommitClickView = view;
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
    MarketScreeningActivity target = this.target;
    // target is nulled on the first call, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack = null;
    target.tvTitleTxt = null;
    target.ivHeart = null;
    target.rlTitle = null;
    target.lvParent = null;
    target.lvChild = null;
    target.tvCommit = null;
    target.btnCommit = null;

    // Removing the listeners drops their reference to the target activity.
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
    ivHeartView.setOnClickListener(null);
    ivHeartView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    btnCommitClickView.setOnClickListener(null);
    btnCommitClickView = null;
  }
}
