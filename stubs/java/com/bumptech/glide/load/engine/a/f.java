// Stand-in for Glide 4's internal-storage disk cache factory under its shrunk name (com.github.bumptech.glide).
package com.bumptech.glide.load.engine.a;

import android.content.Context;

import java.io.File;

public class f {
    protected final Context context;
    protected final String diskCacheName;
    public final long size;

    public f(Context context, String diskCacheName, long size) {
        this.context = context;
        this.diskCacheName = diskCacheName;
        this.size = size;
    }

    public File getCacheDirectory() {
        return new File(context.getCacheDir(), diskCacheName);
    }
}
