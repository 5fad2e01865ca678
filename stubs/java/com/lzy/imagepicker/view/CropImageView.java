/*
 * Stand-in for lzy ImagePicker (com.lzy.imagepicker, not served): only the crop frame shapes
 * the app passes to ImagePicker.setStyle. The stand-in crops without a crop view: the
 * picker cuts the centred frame itself (see util/CropUtils).
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    /**
     * Not a view here; it cannot be created.
     */
    private CropImageView() {
    }
}
