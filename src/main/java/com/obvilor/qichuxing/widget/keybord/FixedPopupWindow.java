package com.obvilor.qichuxing.widget.keybord;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that stays below its anchor: on Android 7.0+ a MATCH_PARENT popup shown with
 * showAsDropDown covers the whole screen, so its height is cut to the space under the anchor.
 */
public class FixedPopupWindow extends PopupWindow {

    public FixedPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && anchor != null) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // The space left under the anchor's visible bottom edge: a 1920 px screen with the
            // anchor ending at 300 gives a popup 1620 px tall.
            int height = screenHeight - visibleFrame.bottom;
            // When the anchor reaches the screen's bottom edge or goes past it, the height given
            // at construction is kept.
            if (height > 0) {
                setHeight(height);
            }
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
