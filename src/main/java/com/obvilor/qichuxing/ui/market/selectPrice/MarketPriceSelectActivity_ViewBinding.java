/*
 * Connects MarketPriceSelectActivity's annotated fields to views in its layout and routes taps on
 * the back arrow to onViewClicked. The one-argument constructor looks the views up in the window's
 * decor view. unbind clears the fields and the listener again, and it may run only once.
 */
package com.obvilor.qichuxing.ui.market.selectPrice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvilor.qichuxing.R;

public class MarketPriceSelectActivity_ViewBinding implements Unbinder {
    private MarketPriceSelectActivity target;

    private View ivTitleBackView;

    @UiThread
    public MarketPriceSelectActivity_ViewBinding(MarketPriceSelectActivity target) {
        // Searching the decor view means the activity's content layout must already be set when
        // this binding is made.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MarketPriceSelectActivity_ViewBinding(final MarketPriceSelectActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'onViewClicked'");
        target.ivTitleBack = Utils.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
        ivTitleBackView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap does
        // not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvTitleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitleTxt, "field 'tvTitleTxt'", TextView.class);
        target.ivHeart = Utils.findRequiredViewAsType(source, R.id.ivHeart, "field 'ivHeart'", ImageView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketPriceSelectActivity target = this.target;
        // A second unbind throws, so unbind must be called exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivTitleBack = null;
        target.tvTitleTxt = null;
        target.ivHeart = null;
        target.rlTitle = null;
        target.mRecyclerView = null;

        // The anonymous listener captures target. Clearing it stops the view from holding on to
        // the activity.
        ivTitleBackView.setOnClickListener(null);
        ivTitleBackView = null;
    }
}
