/*
 * Gives the preview library's image viewer this app's own layout; all other behavior is inherited
 * from GPreviewActivity.
 */
package com.obvilor.qichuxing.ui.market.ImagePreView;

import com.obvilor.qichuxing.R;
import com.previewlibrary.GPreviewActivity;

public class ImgPreViewActivity  extends GPreviewActivity {
    @Override
    public int setContentLayout() {
        return R.layout.activity_image_pre;
    }


}
