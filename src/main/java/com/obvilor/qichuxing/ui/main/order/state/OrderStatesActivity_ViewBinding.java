/*
 * Connects OrderStatesActivity's annotated view fields to the views of its layout and releases
 * them again. One constructor uses the window's decor view as the search root; the other accepts
 * any root, finds each view by id and assigns it straight into the activity's package-visible
 * fields. unbind reverses this, and the target reference shows whether the binding is still
 * active.
 */
package com.obvilor.qichuxing.ui.main.order.state;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;

public class OrderStatesActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  private OrderStatesActivity target;

  @UiThread
  public OrderStatesActivity_ViewBinding(OrderStatesActivity target) {
    // The decor view spans the whole window, so any id in the content layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderStatesActivity_ViewBinding(OrderStatesActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an exception naming the quoted field if the id is absent
    // or the view is not of the given class. A layout missing one of these ids therefore fails at
    // bind time rather than on first use.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.toptop = Utils.findRequiredViewAsType(source, R.id.toptop, "field 'toptop'", LinearLayout.class);
    target.toolbarImgTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_img_title, "field 'toolbarImgTitle'", TextView.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_img, "field 'toolbarImg'", Toolbar.class);
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProduct'", TextView.class);
    target.tvCarParameter = Utils.findRequiredViewAsType(source, R.id.tv_car_parameter, "field 'tvCarParameter'", TextView.class);
    // The YLDiscolorTextView fields are checked against that custom class, so a plain TextView
    // with the same id would fail.
    target.ylCarPrice = Utils.findRequiredViewAsType(source, R.id.yl_car_price, "field 'ylCarPrice'", YLDiscolorTextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.llPrice, "field 'llPrice'", LinearLayout.class);
    target.ylGetCarTime = Utils.findRequiredViewAsType(source, R.id.yl_getCar_time, "field 'ylGetCarTime'", YLDiscolorTextView.class);
    target.ylReturnCarTime = Utils.findRequiredViewAsType(source, R.id.yl_returnCar_time, "field 'ylReturnCarTime'", YLDiscolorTextView.class);
    target.clCarInfoBody = Utils.findRequiredViewAsType(source, R.id.cl_car_info_body, "field 'clCarInfoBody'", ConstraintLayout.class);
    target.rlCarInfo = Utils.findRequiredViewAsType(source, R.id.rl_car_info, "field 'rlCarInfo'", RelativeLayout.class);
    target.llConsta = Utils.findRequiredViewAsType(source, R.id.llConsta, "field 'llConsta'", LinearLayout.class);
    target.tvCurrentState = Utils.findRequiredViewAsType(source, R.id.tvCurrentState, "field 'tvCurrentState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStatesActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding also drops its own reference to the
    // activity.
    this.target = null;

    // Nulling each field keeps the activity from holding the views after unbind; any later use of
    // these fields in the activity sees null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.toptop = null;
    target.toolbarImgTitle = null;
    target.toolbarImg = null;
    target.ivCar = null;
    target.tvOrderType = null;
    target.tvProduct = null;
    target.tvCarParameter = null;
    target.ylCarPrice = null;
    target.llPrice = null;
    target.ylGetCarTime = null;
    target.ylReturnCarTime = null;
    target.clCarInfoBody = null;
    target.rlCarInfo = null;
    target.llConsta = null;
    target.tvCurrentState = null;
  }
}
