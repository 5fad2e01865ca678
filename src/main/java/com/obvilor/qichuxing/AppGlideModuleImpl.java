package com.obvilor.qichuxing;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; Glide's annotation processor generates GlideApp from it.
 */
@GlideModule
public final class AppGlideModuleImpl extends AppGlideModule {

    /**
     * No library declares a Glide module in its manifest.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // false: modules declared in library manifests are ignored, and Glide skips the manifest
        // scan at startup.
        return false;
    }
}
