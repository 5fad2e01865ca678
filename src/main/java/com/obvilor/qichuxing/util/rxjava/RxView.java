package com.obvilor.qichuxing.util.rxjava;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击
 * <p>
 * Clicks on one view that follow its last accepted click within WINDOW_DURATION ms are dropped
 * (throttle-first), so a double tap opens one screen or sends one request.
 */
public final class RxView {

    /**
     * Milliseconds, measured with elapsedRealtime, so changing the wall clock does not open or
     * close the window.
     */
    public static final long WINDOW_DURATION = 500;

    private RxView() {
    }

    public interface Action1 {
        void onClick(View v);
    }

    /**
     * Sets the listener on every view given (null views are skipped); each view is throttled on its
     * own.
     */
    public static void setOnClickListeners(final Action1 action, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(new ThrottleClickListener(action));
            }
        }
    }

    private static final class ThrottleClickListener implements View.OnClickListener {
        private final Action1 mAction;
        private long mLastClickTime;
        /**
         * Lets the first click through whatever mLastClickTime holds.
         */
        private boolean mClicked;

        ThrottleClickListener(Action1 action) {
            mAction = action;
        }

        @Override
        public void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            // Example: clicks at 1000, 1300 and 1600 ms. 1000 runs, 1300 is dropped (300 < 500),
            // and 1600 runs (600 after 1000). Dropped clicks do not extend the window.
            if (mClicked && now - mLastClickTime < WINDOW_DURATION) {
                return;
            }
            mClicked = true;
            mLastClickTime = now;
            mAction.onClick(v);
        }
    }
}
