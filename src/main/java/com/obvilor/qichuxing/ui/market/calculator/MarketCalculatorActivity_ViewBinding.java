/*
 * Wires the calculator activity's annotated fields to views from its layout and routes their
 * clicks to its handler. The constructor looks up each id in the source view, fails with an error
 * naming the field if a view is missing or of the wrong type, and assigns it to the activity. The
 * back icon and the period row get debounced click listeners that forward to onViewClicked, and
 * those views are kept so unbind can detach them. unbind nulls every bound field and listener and
 * may run only once.
 */
package com.obvilor.qichuxing.ui.market.calculator;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class MarketCalculatorActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  private MarketCalculatorActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View ivTitleBackClickView;
  private View rlCalulatorPeriodClickView;

  @UiThread
  public MarketCalculatorActivity_ViewBinding(MarketCalculatorActivity target) {
    // Uses the window's decor view as the lookup root, so ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketCalculatorActivity_ViewBinding(final MarketCalculatorActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a missing-view error reports what
    // depended on it.
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
    ivTitleBackClickView = view;
    // Debouncing ignores further clicks until the current one has been handled, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitleTxt, "field 'tvTitleTxt'", TextView.class);
    target.tvCalculatorValue = Utils.findRequiredViewAsType(source, R.id.tvCalculatorValue, "field 'tvCalculatorValue'", TextView.class);
    target.tvCalculatorYield = Utils.findRequiredViewAsType(source, R.id.tvCalculatorYield, "field 'tvCalculatorYield'", TextView.class);
    target.tvCalculatorPeriod = Utils.findRequiredViewAsType(source, R.id.tvCalculatorPeriod, "field 'tvCalculatorPeriod'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCalulatorPeriod, "field 'rlCalulatorPeriod' and method 'onViewClicked'");
    target.rlCalulatorPeriod = Utils.castView(view, R.id.rlCalulatorPeriod, "field 'rlCalulatorPeriod'", RelativeLayout.class);
    rlCalulatorPeriodClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCalculatorTotal = Utils.findRequiredViewAsType(source, R.id.tvCalculatorTotal, "field 'tvCalculatorTotal'", TextView.class);
    target.tvCalculatorTitle = Utils.findRequiredViewAsType(source, R.id.tvCalculatorTitle, "field 'tvCalculatorTitle'", TextView.class);
    target.tvCalculatorYieldTitle = Utils.findRequiredViewAsType(source, R.id.tvCalculatorYieldTitle, "field 'tvCalculatorYieldTitle'", TextView.class);
    target.tvCalculatorPeriodTitle = Utils.findRequiredViewAsType(source, R.id.tvCalculatorPeriodTitle, "field 'tvCalculatorPeriodTitle'", TextView.class);
    target.tvCalculatorTotalTitle = Utils.findRequiredViewAsType(source, R.id.tvCalculatorTotalTitle, "field 'tvCalculatorTotalTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketCalculatorActivity target = this.target;
    // A second call throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack = null;
    target.tvTitleTxt = null;
    target.tvCalculatorValue = null;
    target.tvCalculatorYield = null;
    target.tvCalculatorPeriod = null;
    target.rlCalulatorPeriod = null;
    target.tvCalculatorTotal = null;
    target.tvCalculatorTitle = null;
    target.tvCalculatorYieldTitle = null;
    target.tvCalculatorPeriodTitle = null;
    target.tvCalculatorTotalTitle = null;

    // Listeners are detached so the views stop holding handlers that reference the activity.
    ivTitleBackClickView.setOnClickListener(null);
    ivTitleBackClickView = null;
    rlCalulatorPeriodClickView.setOnClickListener(null);
    rlCalulatorPeriodClickView = null;
  }
}
