/*
 * Looks up each view of the LRDetailsActivity screen by id inside a source view and stores it in
 * the matching activity field; unbind nulls the same fields again. It asks for the same ids and
 * view types as the LRDetailsActivityEn binding, only in another order, so both screens' layouts
 * must provide all of them. The one-argument constructor uses the window's decor view, so binding
 * must follow setContentView. BaseActivity.onCreate binds after setContentView and never unbinds,
 * so the fields normally stay set until the activity is gone.
 */
package com.obvilor.qichuxing.ui.longRent.LRDetails;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.widget.MyScrollView;
import com.obvilor.qichuxing.widget.NoSlideGridView;
import com.obvilor.qichuxing.widget.YLDiscolorTextView;

/**
 * Binds the LRDetailsActivity fields to the views of its content layout by id; it sets no click
 * listener, the activity registers its own in bindView.
 */
public class LRDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null after unbind, which is how a second unbind is detected.
   */
  private LRDetailsActivity target;

  /**
   * The decor view holds the content layout only once setContentView has run; before that every
   * required lookup fails.
   */
  @UiThread
  public LRDetailsActivity_ViewBinding(LRDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * For each field, the view with the id is found under source, checked against the given class
   * and assigned. The quoted field name appears in the error if the id is absent or the class is
   * wrong.
   */
  @UiThread
  public LRDetailsActivity_ViewBinding(LRDetailsActivity target, View source) {
    this.target = target;

    // Every view is required: a layout without one of these ids, or with another view type,
    // fails here.
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", MyScrollView.class);
    // Must be an androidx Toolbar. R.id.toolbar is also what BaseActivity.getToolBarId returns by
    // default.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
    target.tvTitleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitleTxt, "field 'tvTitleTxt'", TextView.class);
    // The id is tv_Tag and the next one rl_title, unlike their fields tvTag and rlTitle; renaming
    // a layout id means changing these lookups.
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_Tag, "field 'tvTag'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvUseCarInformation = Utils.findRequiredViewAsType(source, R.id.tvUseCarInformation, "field 'tvUseCarInformation'", TextView.class);
    target.rlGetTime = Utils.findRequiredViewAsType(source, R.id.rlGetTime, "field 'rlGetTime'", RelativeLayout.class);
    target.tvGetTimeTime = Utils.findRequiredViewAsType(source, R.id.tvGetTimeTime, "field 'tvGetTimeTime'", TextView.class);
    target.tvGetTimeContent = Utils.findRequiredViewAsType(source, R.id.tvGetTimeContent, "field 'tvGetTimeContent'", TextView.class);
    target.tvGetAddrAddr = Utils.findRequiredViewAsType(source, R.id.tvGetAddrAddr, "field 'tvGetAddrAddr'", TextView.class);
    target.etGetAddrAddrContent = Utils.findRequiredViewAsType(source, R.id.etGetAddrAddrContent, "field 'etGetAddrAddrContent'", EditText.class);
    target.tvGetContactTitle = Utils.findRequiredViewAsType(source, R.id.tvGetContactTitle, "field 'tvGetContactTitle'", TextView.class);
    target.etGetContactContent = Utils.findRequiredViewAsType(source, R.id.etGetContactContent, "field 'etGetContactContent'", EditText.class);
    target.tvGetContactPhoneTitle = Utils.findRequiredViewAsType(source, R.id.tvGetContactPhoneTitle, "field 'tvGetContactPhoneTitle'", TextView.class);
    // Bound as an EditText despite its prefix, so the layout view with this id must be an
    // EditText.
    target.tvGetContactPhoneContact = Utils.findRequiredViewAsType(source, R.id.tvGetContactPhoneContact, "field 'tvGetContactPhoneContact'", EditText.class);
    target.tvSpareTitle = Utils.findRequiredViewAsType(source, R.id.tvSpareTitle, "field 'tvSpareTitle'", TextView.class);
    target.etSpareContent = Utils.findRequiredViewAsType(source, R.id.etSpareContent, "field 'etSpareContent'", EditText.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tvWarning, "field 'tvWarning'", TextView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tvCommit, "field 'tvCommit'", TextView.class);
    // The commit control is looked up as a RelativeLayout, separate from its TextView tvCommit, so
    // the layout must use RelativeLayout or a subclass for btnCommit.
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", RelativeLayout.class);
    target.noSlideGrideView = Utils.findRequiredViewAsType(source, R.id.noSlideGrideView, "field 'noSlideGrideView'", NoSlideGridView.class);
    target.tvPriceYLDiscolor = Utils.findRequiredViewAsType(source, R.id.tvPriceYLDiscolor, "field 'tvPriceYLDiscolor'", YLDiscolorTextView.class);
    target.ivContactPeriod = Utils.findRequiredViewAsType(source, R.id.ivContactPeriod, "field 'ivContactPeriod'", ImageView.class);
    target.llEndItem = Utils.findRequiredViewAsType(source, R.id.llEndItem, "field 'llEndItem'", LinearLayout.class);
    target.ivShowImg = Utils.findRequiredViewAsType(source, R.id.ivShowImg, "field 'ivShowImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LRDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference the constructor stored; after this, code reading these fields
    // gets null.
    target.myScrollView = null;
    target.toolbar = null;
    target.ivTitleBack = null;
    target.tvTitleTxt = null;
    target.tvTag = null;
    target.rlTitle = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvUseCarInformation = null;
    target.rlGetTime = null;
    target.tvGetTimeTime = null;
    target.tvGetTimeContent = null;
    target.tvGetAddrAddr = null;
    target.etGetAddrAddrContent = null;
    target.tvGetContactTitle = null;
    target.etGetContactContent = null;
    target.tvGetContactPhoneTitle = null;
    target.tvGetContactPhoneContact = null;
    target.tvSpareTitle = null;
    target.etSpareContent = null;
    target.tvWarning = null;
    target.tvCommit = null;
    target.btnCommit = null;
    target.noSlideGrideView = null;
    target.tvPriceYLDiscolor = null;
    target.ivContactPeriod = null;
    target.llEndItem = null;
    target.ivShowImg = null;
  }
}
