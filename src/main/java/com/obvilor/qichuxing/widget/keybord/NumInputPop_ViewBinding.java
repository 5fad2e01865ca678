/*
 * ButterKnife binding for NumInputPop. The constructor looks up each required view in the inflated
 * layout, assigns it to the popup's fields and wires the two clickable ids to onViewClicked, and
 * unbind reverses all of this. It runs when NumInputPop calls ButterKnife.bind, before any of the
 * popup's own setup touches a view.
 */
package com.obvilor.qichuxing.widget.keybord;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class NumInputPop_ViewBinding implements Unbinder {
  private NumInputPop target;

  /**
   * These references are kept only so that unbind can remove the click listeners.
   */
  private View etMoneyViewRef;
  private View llBottomViewRef;

  @UiThread
  public NumInputPop_ViewBinding(final NumInputPop target, View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup throw, and so does a view of the wrong type; the quoted
    // description names the field or method that needed it.
    view = Utils.findRequiredView(source, R.id.etMoney, "field 'etMoney' and method 'onViewClicked'");
    target.etMoney = Utils.castView(view, R.id.etMoney, "field 'etMoney'", EditText.class);
    etMoneyViewRef = view;
    // The debouncing listener suppresses a repeat click that comes before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.numImput = Utils.findRequiredViewAsType(source, R.id.numImput, "field 'numImput'", CommNumInputView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.ivCall, "field 'ivCall'", ImageView.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.llMoney, "field 'llMoney'", LinearLayout.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tvLine, "field 'tvLine'", LinearLayout.class);
    // llBottom has no field, only the click handler, so the lookup uses findRequiredView without a
    // cast.
    view = Utils.findRequiredView(source, R.id.llBottom, "method 'onViewClicked'");
    llBottomViewRef = view;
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
    NumInputPop target = this.target;
    // The target is cleared before the fields are released, so a second call to unbind sees null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMoney = null;
    target.numImput = null;
    target.tvTitle = null;
    target.ivCall = null;
    target.llMoney = null;
    target.tvLine = null;

    etMoneyViewRef.setOnClickListener(null);
    etMoneyViewRef = null;
    llBottomViewRef.setOnClickListener(null);
    llBottomViewRef = null;
  }
}
