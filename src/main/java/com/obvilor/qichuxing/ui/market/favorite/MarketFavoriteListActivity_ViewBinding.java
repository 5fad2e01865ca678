/*
 * Writes the looked-up views straight into the activity's package-visible fields and routes the
 * back button to onViewClicked. unbind later nulls those fields and detaches the listener. The
 * target is held until unbind, and a second call to unbind throws.
 */
package com.obvilor.qichuxing.ui.market.favorite;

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
import com.obvilor.qichuxing.widget.RecycleStateView;

/**
 * Binds the favourites screen's views and the back-button click; every view is required, so a
 * layout without one of these ids fails here.
 */
public class MarketFavoriteListActivity_ViewBinding implements Unbinder {
    private MarketFavoriteListActivity target;

    private View ivTitleBackClickView;

    @UiThread
    public MarketFavoriteListActivity_ViewBinding(MarketFavoriteListActivity target) {
        // Without a source view, the window's decor view is searched, which holds the whole
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MarketFavoriteListActivity_ViewBinding(final MarketFavoriteListActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error message if the id is missing or the view has
        // the wrong type.
        view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'onViewClicked'");
        target.ivTitleBack = Utils.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
        // Kept so unbind can remove the listener from this same view.
        ivTitleBackClickView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitleTxt, "field 'tvTitleTxt'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.mRecycleStateView = Utils.findRequiredViewAsType(source, R.id.mRecycleStateView, "field 'mRecycleStateView'", RecycleStateView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MarketFavoriteListActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTitleBack = null;
        target.tvTitleTxt = null;
        target.rlTitle = null;
        target.mRecycleStateView = null;

        // Detaching the listener drops the reference to the activity that the view holds through
        // the anonymous class.
        ivTitleBackClickView.setOnClickListener(null);
        ivTitleBackClickView = null;
    }
}
