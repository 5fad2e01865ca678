/*
 * Status view for a page that swaps one icon, text and retry button between loading, empty, error
 * and no-network content. The with… setters store per-state icons and texts and return this for
 * chaining. Before build or setState has run they only store; afterwards refresh redraws at once.
 * setState records the state, marks the view built and shows it, hiding the whole view only for
 * success. updateContent picks the stored values for the current state and showContent applies
 * them, starting the icon animation only in the loading state.
 */
package com.obvilor.qichuxing.widget.loadingview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.qichuxing.R;

/**
 * 页面状态视图：加载中 / 空数据 / 加载失败 / 无网络，失败和无网络（以及开启时的空数据）带重试按钮。
 * 图标和文字用 with… 链式配置，build() 后按 setState 给出的状态显示
 */
public class LoadingView extends FrameLayout {

    private ImageView ivIcon;
    private TextView tvText;
    private TextView btnRetry;

    /**
     * Icon resource ids; 0, the default, means no icon, and showContent then hides the image.
     */
    private int loadingIco;
    private String loadingText;
    private int emptyIco;
    private String emptyText;
    /**
     * Only the empty state's button has an on/off switch, and it is off by default.
     */
    private boolean btnEmptyEnable = false;
    private String btnEmptyText;
    private int errorIco;
    private String errorText;
    private String btnErrorText;
    private int noNetIco;
    private String noNetText;
    private String btnNoNetText;

    private OnRetryListener onRetryListener;
    /**
     * Starts as loading, so build without a setState fills in the loading content.
     */
    private LoadingState mState = LoadingState.STATE_LOADING;
    // Until build() runs, configuration only stores values.
    private boolean built = false;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.widget_loading_view, this);
        ivIcon = findViewById(R.id.loading_view_icon);
        tvText = findViewById(R.id.loading_view_text);
        btnRetry = findViewById(R.id.loading_view_button);

        // Texts default to the app's own loading strings, so a view used without configuration
        // still says something.
        loadingText = context.getString(R.string.loading_loading);
        emptyText = context.getString(R.string.loading_empty);
        // All three buttons share the same retry string by default.
        btnEmptyText = context.getString(R.string.retry);
        errorText = context.getString(R.string.loading_exception);
        btnErrorText = context.getString(R.string.retry);
        noNetText = context.getString(R.string.loading_no_network);
        btnNoNetText = context.getString(R.string.retry);

        btnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view shows loading at once; the listener then starts the new request and
                // sets the state its result brings.
                setState(LoadingState.STATE_LOADING);
                if (onRetryListener != null) {
                    onRetryListener.onRetry();
                }
            }
        });
    }

    public LoadingView withLoadingIco(int resId) {
        loadingIco = resId;
        return refresh();
    }

    public LoadingView withLoadingText(String text) {
        loadingText = text;
        return refresh();
    }

    public LoadingView withEmptyIco(int resId) {
        emptyIco = resId;
        return refresh();
    }

    public LoadingView withLoadedEmptyText(String text) {
        emptyText = text;
        return refresh();
    }

    /**
     * 空数据时是否显示重试按钮
     */
    public LoadingView withBtnEmptyEnnable(boolean enable) {
        btnEmptyEnable = enable;
        return refresh();
    }

    public LoadingView withErrorIco(int resId) {
        errorIco = resId;
        return refresh();
    }

    public LoadingView withLoadedErrorText(String text) {
        errorText = text;
        return refresh();
    }

    public LoadingView withbtnErrorText(String text) {
        btnErrorText = text;
        return refresh();
    }

    public LoadingView withNoNetIco(int resId) {
        noNetIco = resId;
        return refresh();
    }

    public LoadingView withLoadedNoNetText(String text) {
        noNetText = text;
        return refresh();
    }

    public LoadingView withbtnNoNetText(String text) {
        btnNoNetText = text;
        return refresh();
    }

    public LoadingView withOnRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
        // Returns this without refresh, since the listener changes nothing shown.
        return this;
    }

    /**
     * 配置完成，按当前状态填好图标和文字；是否可见仍由布局和 setState 决定
     */
    public LoadingView build() {
        built = true;
        updateContent();
        return this;
    }

    /**
     * Shows the given state. Success hides the whole view; every other state shows it.
     */
    public void setState(LoadingState state) {
        // A null state is ignored and the current content stays.
        if (state == null) {
            return;
        }
        mState = state;
        // setState also counts as building, so a view used without build still takes later with…
        // changes at once.
        built = true;
        show();
    }

    /**
     * A change made after build() shows at once, so a page can swap the empty text while the
     * empty state is up; the view's visibility is left as it is.
     */
    private LoadingView refresh() {
        if (built) {
            updateContent();
        }
        return this;
    }

    private void show() {
        updateContent();
        // Success is the only state that hides the view; updateContent has no case for it and
        // leaves the last content in place.
        setVisibility(mState == LoadingState.STATE_SUCCESS ? GONE : VISIBLE);
    }

    private void updateContent() {
        // Stops whatever the icon currently shows before the new state's content replaces it; only
        // the loading case starts it again.
        stopIconAnimation();
        switch (mState) {
            case STATE_LOADING:
                showContent(loadingIco, loadingText, false, null);
                // Starts after showContent so it acts on the loading drawable just set; with
                // loadingIco 0 the image is null and nothing starts.
                startIconAnimation();
                break;
            case STATE_EMPTY:
                showContent(emptyIco, emptyText, btnEmptyEnable, btnEmptyText);
                break;
            case STATE_ERROR:
                showContent(errorIco, errorText, true, btnErrorText);
                break;
            case STATE_NO_NET:
                showContent(noNetIco, noNetText, true, btnNoNetText);
                break;
            default:
                break;
        }
    }

    private void showContent(int icoRes, String text, boolean showButton, String buttonText) {
        if (icoRes != 0) {
            ivIcon.setImageResource(icoRes);
            ivIcon.setVisibility(VISIBLE);
        } else {
            // Clearing the drawable means stop and start find nothing to act on while there is no
            // icon.
            ivIcon.setImageDrawable(null);
            ivIcon.setVisibility(GONE);
        }
        tvText.setText(text);
        // An empty or null text hides the text view so it takes no space.
        tvText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        // A button without text is not shown.
        if (showButton && !TextUtils.isEmpty(buttonText)) {
            btnRetry.setText(buttonText);
            btnRetry.setVisibility(VISIBLE);
        } else {
            btnRetry.setVisibility(GONE);
        }
    }

    private void startIconAnimation() {
        Drawable drawable = ivIcon.getDrawable();
        // Only drawables that implement Animatable, such as AnimationDrawable or
        // AnimatedVectorDrawable, animate; a static icon is simply shown.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    private void stopIconAnimation() {
        Drawable drawable = ivIcon.getDrawable();
        // isRunning guards the stop call, so stop is only made on a running animation.
        if (drawable instanceof Animatable && ((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loading animation when the view leaves the window.
        stopIconAnimation();
        super.onDetachedFromWindow();
    }
}
