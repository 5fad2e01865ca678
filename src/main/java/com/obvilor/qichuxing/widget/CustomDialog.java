package com.obvilor.qichuxing.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义内容的对话框：内容View、位置、宽高和主题都由调用方给出
 */
public class CustomDialog extends Dialog {

    /**
     * width and height are pixel sizes or ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT;
     * gravity is a Gravity value such as Gravity.CENTER or Gravity.BOTTOM.
     */
    public CustomDialog(Context context, View contentView, int gravity, int width, int height, int themeResId) {
        // A themeResId of 0 gives the platform's default dialog theme.
        super(context, themeResId);
        setContentView(contentView);

        // The window is sized and placed here once, so the size survives later show() calls.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            // The params are changed and then passed to setAttributes, which applies them to the
            // window.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }
}
