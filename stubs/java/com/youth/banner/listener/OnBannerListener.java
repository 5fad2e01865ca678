/*
 * Stand-in for Banner 1.4.x (com.youth.banner, not served): a click on a banner page.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position is the 0-based index into the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
