/*
 * Connects MarketContactSellerActivity's annotated fields to views and resources and routes clicks
 * back to it. The constructor looks up each required view by id under the source view, which is
 * the window's decor view when only the activity is given, casts it to the field's type and stores
 * it; a missing view makes the lookup fail with the quoted field description. The back, status and
 * commit views get debouncing click listeners that all call onViewClicked, and they are kept so
 * unbind can detach them. unbind clears the view fields and the listeners and may run only once.
 */
package com.obvilor.qichuxing.ui.market.contact;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.widget.SuggestTextViewContent;
import com.obvilor.qichuxing.widget.itemStyle.OptionItemView;

public class MarketContactSellerActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private MarketContactSellerActivity target;

  /**
   * Clickable views are kept only so that unbind can remove their listeners.
   */
  private View ivTitleBackView;

  private View itemStatusView;

  private View btnCommitView;

  @UiThread
  public MarketContactSellerActivity_ViewBinding(MarketContactSellerActivity target) {
    // Uses the decor view, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketContactSellerActivity_ViewBinding(final MarketContactSellerActivity target,
      View source) {
    this.target = target;

    View view;
    // Views with a click handler are first found untyped and then cast, so the same reference can
    // be stored and given the listener.
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
    ivTitleBackView = view;
    // Debounces rapid repeat clicks, then calls onViewClicked with the clicked view, whose id
    // selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitleTxt, "field 'tvTitleTxt'", TextView.class);
    target.itemNameFirstTitle = Utils.findRequiredViewAsType(source, R.id.itemNameFirstTitle, "field 'itemNameFirstTitle'", TextView.class);
    target.itemNameFirstET = Utils.findRequiredViewAsType(source, R.id.itemNameFirstET, "field 'itemNameFirstET'", EditText.class);
    target.itemNameFirst = Utils.findRequiredViewAsType(source, R.id.itemNameFirst, "field 'itemNameFirst'", LinearLayout.class);
    target.itemNameSecondTitle = Utils.findRequiredViewAsType(source, R.id.itemNameSecondTitle, "field 'itemNameSecondTitle'", TextView.class);
    target.itemNameSecondET = Utils.findRequiredViewAsType(source, R.id.itemNameSecondET, "field 'itemNameSecondET'", EditText.class);
    target.itemNameSecond = Utils.findRequiredViewAsType(source, R.id.itemNameSecond, "field 'itemNameSecond'", LinearLayout.class);
    target.itemMailTitle = Utils.findRequiredViewAsType(source, R.id.itemMailTitle, "field 'itemMailTitle'", TextView.class);
    target.itemMailET = Utils.findRequiredViewAsType(source, R.id.itemMailET, "field 'itemMailET'", EditText.class);
    target.itemMail = Utils.findRequiredViewAsType(source, R.id.itemMail, "field 'itemMail'", LinearLayout.class);
    target.itemPhoneTitle = Utils.findRequiredViewAsType(source, R.id.itemPhoneTitle, "field 'itemPhoneTitle'", TextView.class);
    target.itemPhoneET = Utils.findRequiredViewAsType(source, R.id.itemPhoneET, "field 'itemPhoneET'", EditText.class);
    target.itemPhone = Utils.findRequiredViewAsType(source, R.id.itemPhone, "field 'itemPhone'", LinearLayout.class);
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tvStatusTitle, "field 'tvStatusTitle'", TextView.class);
    target.tvStatusContent = Utils.findRequiredViewAsType(source, R.id.tvStatusContent, "field 'tvStatusContent'", TextView.class);
    target.ivContactPeriod = Utils.findRequiredViewAsType(source, R.id.ivContactPeriod, "field 'ivContactPeriod'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.itemStatus, "field 'itemStatus' and method 'onViewClicked'");
    target.itemStatus = Utils.castView(view, R.id.itemStatus, "field 'itemStatus'", RelativeLayout.class);
    itemStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemSpare = Utils.findRequiredViewAsType(source, R.id.itemSpare, "field 'itemSpare'", OptionItemView.class);
    target.etSparecontent = Utils.findRequiredViewAsType(source, R.id.etSparecontent, "field 'etSparecontent'", SuggestTextViewContent.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tvCommit, "field 'tvCommit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCommit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btnCommit, "field 'btnCommit'", RelativeLayout.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The string array is read from the source view's context resources, so it follows that
    // context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.marketContactSeller = res.getStringArray(R.array.marketContactSeller);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketContactSellerActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack = null;
    target.tvTitleTxt = null;
    target.itemNameFirstTitle = null;
    target.itemNameFirstET = null;
    target.itemNameFirst = null;
    target.itemNameSecondTitle = null;
    target.itemNameSecondET = null;
    target.itemNameSecond = null;
    target.itemMailTitle = null;
    target.itemMailET = null;
    target.itemMail = null;
    target.itemPhoneTitle = null;
    target.itemPhoneET = null;
    target.itemPhone = null;
    target.tvStatusTitle = null;
    target.tvStatusContent = null;
    target.ivContactPeriod = null;
    target.itemStatus = null;
    target.itemSpare = null;
    target.etSparecontent = null;
    target.tvCommit = null;
    target.btnCommit = null;

    // Removing the listeners drops the anonymous listener objects that hold the activity as
    // target.
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
    itemStatusView.setOnClickListener(null);
    itemStatusView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
