/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, not served): what the time and
 * options pickers share. The picker panel (title bar with cancel, title and confirm over the
 * wheels) shows either in a Dialog whose full-window FrameLayout holds the panel
 * (getDialogContainerLayout() is the panel, centred until the app moves it), or laid over the
 * decor view at its bottom. A tap outside the panel closes it when cancelable; confirm reports
 * the selection and closes it.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.obvilor.qichuxing.R;

public abstract class BasePickerView {

    protected final Context context;
    protected final PickerOptions mPickerOptions;

    /** The panel: title bar (or the app's layout) over the wheels. */
    protected ViewGroup contentContainer;
    /** Dialog mode: the dialog's full-window content holding the panel. */
    private FrameLayout dialogView;
    /** Decor mode: the overlay laid over the decor view, holding the panel at its bottom. */
    private FrameLayout rootView;
    private Dialog mDialog;

    protected BasePickerView(PickerOptions pickerOptions) {
        this.mPickerOptions = pickerOptions;
        this.context = pickerOptions.context;
    }

    /** Inflates the panel's layout (it must contain the title bar include). */
    protected abstract ViewGroup inflatePanel(LayoutInflater inflater);

    /** Fills the wheels once the panel exists. */
    protected abstract void initWheels(ViewGroup panel);

    /** Reports the current selection to the app's listener. */
    public abstract void returnData();

    protected void ensureViews() {
        if (contentContainer != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup panel = inflatePanel(inflater);
        panel.setBackgroundColor(mPickerOptions.bgColorWheel);
        panel.setClickable(true);
        View topBar = panel.findViewById(R.id.pickerview_topbar);
        if (mPickerOptions.layoutRes != 0) {
            View custom = inflater.inflate(mPickerOptions.layoutRes, panel, false);
            int index = panel.indexOfChild(topBar);
            panel.removeView(topBar);
            panel.addView(custom, Math.max(index, 0));
            if (mPickerOptions.customListener != null) {
                mPickerOptions.customListener.customLayout(custom);
            }
        } else {
            initTopBar(topBar);
        }
        contentContainer = panel;
        initWheels(panel);

        float density = context.getResources().getDisplayMetrics().density;
        if (mPickerOptions.isDialog) {
            dialogView = new FrameLayout(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            lp.leftMargin = (int) (30 * density);
            lp.rightMargin = (int) (30 * density);
            dialogView.addView(panel, lp);
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPickerOptions.cancelable) {
                        dismiss();
                    }
                }
            });
            mDialog = new Dialog(context, R.style.pickerview_dialog);
            mDialog.setCancelable(mPickerOptions.cancelable);
            mDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            rootView = new FrameLayout(context);
            rootView.setBackgroundColor(0x60000000);
            rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPickerOptions.cancelable) {
                        dismiss();
                    }
                }
            });
        }
    }

    private void initTopBar(View topBar) {
        topBar.setBackgroundColor(mPickerOptions.bgColorTitle);
        TextView cancel = topBar.findViewById(R.id.pickerview_btn_cancel);
        TextView submit = topBar.findViewById(R.id.pickerview_btn_submit);
        TextView title = topBar.findViewById(R.id.pickerview_title);
        if (mPickerOptions.textContentCancel != null) {
            cancel.setText(mPickerOptions.textContentCancel);
        }
        if (mPickerOptions.textContentConfirm != null) {
            submit.setText(mPickerOptions.textContentConfirm);
        }
        title.setText(mPickerOptions.textContentTitle == null ? "" : mPickerOptions.textContentTitle);
        cancel.setTextColor(mPickerOptions.textColorCancel);
        submit.setTextColor(mPickerOptions.textColorConfirm);
        title.setTextColor(mPickerOptions.textColorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeTitle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
    }

    public void show() {
        ensureViews();
        if (mDialog != null) {
            mDialog.show();
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return;
        }
        if (rootView.getParent() != null) {
            return;
        }
        ViewGroup attachedTo = mPickerOptions.decorView;
        // With no decor view set, the library uses the activity window's decor view, not
        // android.R.id.content.
        if (attachedTo == null && context instanceof Activity) {
            attachedTo = ((Activity) context).findViewById(android.R.id.content);
        }
        if (attachedTo != null) {
            attachedTo.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // Both modes close at once; the library plays its out animation first and removes the
        // overlay when it ends.
        if (mDialog != null) {
            mDialog.dismiss();
            return;
        }
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** The dialog the picker shows in; null when it is not built with isDialog(true). */
    public Dialog getDialog() {
        ensureViews();
        return mDialog;
    }

    /** The picker panel, inside the dialog's (or overlay's) FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        ensureViews();
        return contentContainer;
    }
}
