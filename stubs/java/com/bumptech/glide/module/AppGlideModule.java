// Stand-in for Glide 4's AppGlideModule (com.github.bumptech.glide). Without Glide's annotation processor
// it is found like the other modules, by its GlideModule meta-data in the manifest.
package com.bumptech.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

public abstract class AppGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }

    /** False keeps the other manifest modules out. */
    public boolean isManifestParsingEnabled() {
        return true;
    }
}
