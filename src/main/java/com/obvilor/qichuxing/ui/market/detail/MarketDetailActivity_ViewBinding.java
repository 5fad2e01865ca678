/*
 * Binds the views of the market detail layout to fields of MarketDetailActivity and sends clicks
 * on ten of those views to the activity's single onViewClicked(View) method, which has to tell
 * them apart by the view it is passed. All lookups happen during construction: the one-argument
 * constructor picks the window's decor view as the search root and delegates to the two-argument
 * one, which finds, casts and stores each view and attaches the listeners. The ten clickable views
 * are also kept in private fields so that unbind, which may run only once, can detach their
 * listeners after nulling every bound field on the activity.
 */
package com.obvilor.qichuxing.ui.market.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.widget.MapContainer.MapContainer;
import com.obvilor.qichuxing.widget.MyScrollView;
import com.obvilor.qichuxing.widget.itemStyle.OptionItemView;

public class MarketDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. The constructor sets it and unbind clears it to null, and unbind
     * treats that null as its sign that the bindings were already released.
     */
    private MarketDetailActivity target;

    /**
     * Each of these ten fields holds one view that received a click listener. They are kept only
     * so unbind can remove that listener, and nothing else reads them.
     */
    private View view7f090124;
    private View view7f090168;
    private View view7f0900ee;
    private View view7f090337;
    private View view7f090336;
    private View view7f090338;
    private View view7f09032f;
    private View view7f09026c;
    private View view7f090117;
    private View view7f090007;

    /**
     * Searches the whole window, so the activity's content view must already be set when this
     * runs; otherwise the required lookups below fail.
     */
    @UiThread
    public MarketDetailActivity_ViewBinding(MarketDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Finds every view under source by id, and each lookup is required. A layout that lacks any of
     * these ids, or holds one with a different type, makes construction throw instead of leaving a
     * field null. The description strings passed along only feed those error messages.
     */
    @UiThread
    public MarketDetailActivity_ViewBinding(final MarketDetailActivity target, View source) {
        this.target = target;

        View view;
        target.fl_parent = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'fl_parent'", FrameLayout.class);
        // A view that is both a field and a click target is fetched untyped first and then cast
        // into the field. The same untyped reference is reused for the listener and the private
        // field below.
        view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'onViewClicked'");
        target.ivTitleBack = Utils.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
        view7f090124 = view;
        // DebouncingOnClickListener drops a click that arrives before its posted reset has run, so
        // a rapid double tap on this or another debounced view calls onViewClicked once. The
        // anonymous listener holds the final target, which is why unbind must clear it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitleTxt, "field 'tvTitleTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llHeartDetail, "field 'llHeartDetail' and method 'onViewClicked'");
        target.llHeartDetail = Utils.castView(view, R.id.llHeartDetail, "field 'llHeartDetail'", LinearLayout.class);
        view7f090168 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivHeartDetail = Utils.findRequiredViewAsType(source, R.id.ivHeartDetail, "field 'ivHeartDetail'", ImageView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.ivDetailBanner = Utils.findRequiredViewAsType(source, R.id.ivDetailBanner, "field 'ivDetailBanner'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvNameProduct = Utils.findRequiredViewAsType(source, R.id.tvNameProduct, "field 'tvNameProduct'", TextView.class);
        target.tvProductInfo = Utils.findRequiredViewAsType(source, R.id.tvProductInfo, "field 'tvProductInfo'", TextView.class);
        target.tvDetailTime = Utils.findRequiredViewAsType(source, R.id.tvDetailTime, "field 'tvDetailTime'", TextView.class);
        target.itemDetailBrand = Utils.findRequiredViewAsType(source, R.id.itemDetailBrand, "field 'itemDetailBrand'", OptionItemView.class);
        target.itemDetailModel = Utils.findRequiredViewAsType(source, R.id.itemDetailModel, "field 'itemDetailModel'", OptionItemView.class);
        target.itemDetailYears = Utils.findRequiredViewAsType(source, R.id.itemDetailYears, "field 'itemDetailYears'", OptionItemView.class);
        target.itemDetailM = Utils.findRequiredViewAsType(source, R.id.itemDetailM, "field 'itemDetailM'", OptionItemView.class);
        target.itemDetailColor = Utils.findRequiredViewAsType(source, R.id.itemDetailColor, "field 'itemDetailColor'", OptionItemView.class);
        view = Utils.findRequiredView(source, R.id.itemDetailAllAttr, "field 'itemDetailAllAttr' and method 'onViewClicked'");
        target.itemDetailAllAttr = Utils.castView(view, R.id.itemDetailAllAttr, "field 'itemDetailAllAttr'", RelativeLayout.class);
        view7f0900ee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.itemDetailAllAttrTxt = Utils.findRequiredViewAsType(source, R.id.itemDetailAllAttrTxt, "field 'itemDetailAllAttrTxt'", TextView.class);
        target.itemDetailDesc = Utils.findRequiredViewAsType(source, R.id.itemDetailDesc, "field 'itemDetailDesc'", OptionItemView.class);
        target.tvDetailDescInfo = Utils.findRequiredViewAsType(source, R.id.tvDetailDescInfo, "field 'tvDetailDescInfo'", TextView.class);
        target.itemDetailContact = Utils.findRequiredViewAsType(source, R.id.itemDetailContact, "field 'itemDetailContact'", TextView.class);
        // The field name scrollView and the id scroView differ, so renaming either side means
        // editing this line to match.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroView, "field 'scrollView'", MyScrollView.class);
        // mapContainer and mapContainerGoogle share the MapContainer type, so swapping their ids
        // would still cast without error and would bind the wrong container to each field.
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.mapContainer, "field 'mapContainer'", MapContainer.class);
        target.mapContainerGoogle = Utils.findRequiredViewAsType(source, R.id.mapContainerGoogle, "field 'mapContainerGoogle'", MapContainer.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
        target.tvDetailAddress = Utils.findRequiredViewAsType(source, R.id.tvDetailAddress, "field 'tvDetailAddress'", TextView.class);
        target.tvDetailPhone = Utils.findRequiredViewAsType(source, R.id.tvDetailPhone, "field 'tvDetailPhone'", TextView.class);
        // Each of these views gets its own listener object, yet all of them call the same
        // onViewClicked, so the handler must separate them using the view it receives.
        view = Utils.findRequiredView(source, R.id.tvMarketDetailPhoneQuest, "field 'tvMarketDetailPhoneQuest' and method 'onViewClicked'");
        target.tvMarketDetailPhoneQuest = Utils.castView(view, R.id.tvMarketDetailPhoneQuest, "field 'tvMarketDetailPhoneQuest'", TextView.class);
        view7f090337 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMarketDetailIncome, "field 'tvMarketDetailIncome' and method 'onViewClicked'");
        target.tvMarketDetailIncome = Utils.castView(view, R.id.tvMarketDetailIncome, "field 'tvMarketDetailIncome'", TextView.class);
        view7f090336 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMarketDetailQuery, "field 'tvMarketDetailQuery' and method 'onViewClicked'");
        target.tvMarketDetailQuery = Utils.castView(view, R.id.tvMarketDetailQuery, "field 'tvMarketDetailQuery'", TextView.class);
        view7f090338 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.itemDetailSeri = Utils.findRequiredViewAsType(source, R.id.itemDetailSeri, "field 'itemDetailSeri'", OptionItemView.class);
        view = Utils.findRequiredView(source, R.id.tvJumpPreView, "field 'tvJumpPreView' and method 'onViewClicked'");
        target.tvJumpPreView = Utils.castView(view, R.id.tvJumpPreView, "field 'tvJumpPreView'", TextView.class);
        view7f09032f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlJumpPreView, "field 'rlJumpPreView' and method 'onViewClicked'");
        target.rlJumpPreView = Utils.castView(view, R.id.rlJumpPreView, "field 'rlJumpPreView'", RelativeLayout.class);
        view7f09026c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rlGDMap and rlGoogleMap are bound as plain fields with no listener.
        target.rlGDMap = Utils.findRequiredViewAsType(source, R.id.rlGDMap, "field 'rlGDMap'", RelativeLayout.class);
        target.rlGoogleMap = Utils.findRequiredViewAsType(source, R.id.rlGoogleMap, "field 'rlGoogleMap'", RelativeLayout.class);
        // ivHeart and RLCalculatorPeriod are looked up only for clicks. No activity field receives
        // them, but they are still required views and are still stored for unbind.
        view = Utils.findRequiredView(source, R.id.ivHeart, "method 'onViewClicked'");
        view7f090117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.RLCalculatorPeriod, "method 'onViewClicked'");
        view7f090007 = view;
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
        MarketDetailActivity target = this.target;
        // A second call throws IllegalStateException rather than doing nothing, because the first
        // call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the activity drop its view references, so activity code
        // that touches these fields after unbind sees null.
        target.fl_parent = null;
        target.ivTitleBack = null;
        target.tvTitleTxt = null;
        target.llHeartDetail = null;
        target.ivHeartDetail = null;
        target.rlTitle = null;
        target.ivDetailBanner = null;
        target.tvName = null;
        target.tvNameProduct = null;
        target.tvProductInfo = null;
        target.tvDetailTime = null;
        target.itemDetailBrand = null;
        target.itemDetailModel = null;
        target.itemDetailYears = null;
        target.itemDetailM = null;
        target.itemDetailColor = null;
        target.itemDetailAllAttr = null;
        target.itemDetailAllAttrTxt = null;
        target.itemDetailDesc = null;
        target.tvDetailDescInfo = null;
        target.itemDetailContact = null;
        target.scrollView = null;
        target.mapContainer = null;
        target.mapContainerGoogle = null;
        target.mMapView = null;
        target.tvDetailAddress = null;
        target.tvDetailPhone = null;
        target.tvMarketDetailPhoneQuest = null;
        target.tvMarketDetailIncome = null;
        target.tvMarketDetailQuery = null;
        target.itemDetailSeri = null;
        target.tvJumpPreView = null;
        target.rlJumpPreView = null;
        target.rlGDMap = null;
        target.rlGoogleMap = null;

        // Clearing each listener removes the anonymous listener, and the activity it captured,
        // from views that may outlive this binding; the private field is then nulled as well.
        view7f090124.setOnClickListener(null);
        view7f090124 = null;
        view7f090168.setOnClickListener(null);
        view7f090168 = null;
        view7f0900ee.setOnClickListener(null);
        view7f0900ee = null;
        view7f090337.setOnClickListener(null);
        view7f090337 = null;
        view7f090336.setOnClickListener(null);
        view7f090336 = null;
        view7f090338.setOnClickListener(null);
        view7f090338 = null;
        view7f09032f.setOnClickListener(null);
        view7f09032f = null;
        view7f09026c.setOnClickListener(null);
        view7f09026c = null;
        view7f090117.setOnClickListener(null);
        view7f090117 = null;
        view7f090007.setOnClickListener(null);
        view7f090007 = null;
    }
}
