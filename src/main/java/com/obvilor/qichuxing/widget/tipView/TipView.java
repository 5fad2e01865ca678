package com.obvilor.qichuxing.widget.tipView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.obvilor.qichuxing.R;

import java.util.ArrayList;

/**
 * 上下翻动的公告栏：一次显示一条，每隔一段时间向上翻到下一条，到最后一条后回到第一条
 */
public class TipView extends ViewAnimator {

    /**
     * Milliseconds between flips, used when the layout sets no tipInterval.
     */
    private static final int DEFAULT_INTERVAL = 3000;
    /**
     * Length in milliseconds of both slides. With the default interval a line rests about 2500 ms
     * between slides.
     */
    private static final int ANIM_DURATION = 500;

    private float textSize;
    private int textColor;
    private int interval;
    // True while the list has more than one entry and stopAnimation() has not been called.
    private boolean flipping = false;
    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself, so this check is what ends the loop. With one child or
            // none there is nothing to flip to.
            if (flipping && getChildCount() > 1) {
                // showNext wraps from the last child back to the first.
                showNext();
                postDelayed(this, interval);
            }
        }
    };

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TipView);
        // The size is kept in pixels. The default of 13sp becomes 39 px at a scaled density of 3.
        textSize = array.getDimension(R.styleable.TipView_tipTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        textColor = array.getColor(R.styleable.TipView_tipTextColor, 0xff0b0b0c);
        interval = array.getInt(R.styleable.TipView_tipInterval, DEFAULT_INTERVAL);
        array.recycle();

        // The new line comes in from below while the old one leaves upwards.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Shows one line per entry, starting at the first; flipping starts when there is more than
     * one. Entries without content are skipped.
     */
    public void setTipList(ArrayList<IndexTradeEntity> tipList) {
        // Stopping first drops any flip queued for the old list, so it cannot advance the new
        // children early.
        stopAnimation();
        // ViewAnimator resets the shown index to 0 here, so the new list starts at its first line.
        removeAllViews();
        // A null list leaves the view empty and stopped.
        if (tipList == null) {
            return;
        }
        for (IndexTradeEntity entity : tipList) {
            if (entity == null || TextUtils.isEmpty(entity.getContent())) {
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setText(entity.getContent());
            textView.setTextColor(textColor);
            // textSize is already in pixels, so it must not be scaled by density a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            // Each line fills the whole view, so a slide of one own height moves it exactly out of
            // sight.
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single line never sets flipping, so nothing is posted and attaching later starts
        // nothing.
        if (getChildCount() > 1) {
            flipping = true;
            postDelayed(flipRunnable, interval);
        }
    }

    /**
     * 停止翻动，停在当前这一条
     */
    public void stopAnimation() {
        flipping = false;
        removeCallbacks(flipRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view put back on screen carries on flipping where it stopped.
        if (flipping) {
            // setTipList may already have queued a flip. Removing it first keeps a single loop
            // running.
            removeCallbacks(flipRunnable);
            postDelayed(flipRunnable, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // No flipping while off screen; the state is kept for the next attach.
        removeCallbacks(flipRunnable);
        super.onDetachedFromWindow();
    }
}
