/*
 * Binds a SelDatePopup's views to its fields and click handler. The constructor looks up five
 * WheelView fields and one TextView in the source view and assigns them to the popup. It then
 * routes clicks on the cancel and ok views to the popup's onViewClicked through debouncing
 * listeners. unbind releases all of this, and it can succeed only once.
 */
package com.obvilor.qichuxing.widget.pop.SelDate;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class SelDatePopup_ViewBinding implements Unbinder {
  /**
   * Holds the popup until unbind runs; unbind uses a null value here to detect a second call.
   */
  private SelDatePopup target;

  /**
   * The cancel and ok views are kept only so unbind can detach their click listeners.
   */
  private View tvCancel;
  private View tvOk;

  @UiThread
  public SelDatePopup_ViewBinding(final SelDatePopup target, View source) {
    this.target = target;

    // Each required lookup throws if source has no view with that id or the view is of the wrong
    // type, so a layout missing any of these ids fails during binding.
    target.wvYear = Utils.findRequiredViewAsType(source, R.id.wv_year, "field 'wvYear'", WheelView.class);
    target.wvMonth = Utils.findRequiredViewAsType(source, R.id.wv_month, "field 'wvMonth'", WheelView.class);
    target.wvDay = Utils.findRequiredViewAsType(source, R.id.wv_day, "field 'wvDay'", WheelView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.wvHour = Utils.findRequiredViewAsType(source, R.id.wv_hour, "field 'wvHour'", WheelView.class);
    target.wvMinute = Utils.findRequiredViewAsType(source, R.id.wv_minute, "field 'wvMinute'", WheelView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancel = view;
    // The debouncing listener passes on the clicked view, so the single onViewClicked handler can
    // tell cancel from ok.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    tvOk = view;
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
    SelDatePopup target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvYear = null;
    target.wvMonth = null;
    target.wvDay = null;
    target.tvDate = null;
    target.wvHour = null;
    target.wvMinute = null;

    tvCancel.setOnClickListener(null);
    tvCancel = null;
    tvOk.setOnClickListener(null);
    tvOk = null;
  }
}
