package com.valsaro.minebex.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

    /**
     * The named folder (made if missing) or file in the app's cache on external storage, or in the
     * internal cache when there is none; a name with a dot is taken as a file.
     */
    public static File getDiskDirectory(Context context, String name) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File target = new File(root, name);
        // For a file only the cache root is made. Example: "log.txt" gives cache/log.txt, not
        // created, while "img" gives cache/img, created as a folder.
        if (name.contains(".")) {
            root.mkdirs();
        } else {
            target.mkdirs();
        }
        return target;
    }
}
