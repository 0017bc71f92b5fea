// Stand-in for Glide 4's external-preferred disk cache factory under its shrunk name (com.github.bumptech.glide).
package com.bumptech.glide.load.engine.a;

import android.content.Context;

import java.io.File;

public final class g extends f {

    public g(Context context, String diskCacheName, long size) {
        super(context, diskCacheName, size);
    }

    @Override
    public File getCacheDirectory() {
        File external = context.getExternalCacheDir();
        return external != null ? new File(external, diskCacheName) : super.getCacheDirectory();
    }
}
