package com.valsaro.android.update.util;

import android.content.Context;

/**
 * Applies a bsdiff patch through the native patch library; delta updates are offered only when it
 * is loaded.
 */
public class DeltaUtils {

    private static boolean sLoaded;

    static {
        try {
            // Any failure, UnsatisfiedLinkError included, is caught so the class still loads and
            // isReady just reports false.
            System.loadLibrary("bspatch");
            sLoaded = true;
        } catch (Throwable e) {
            sLoaded = false;
        }
    }

    /**
     * Calling JniBsPatch while this is false throws UnsatisfiedLinkError.
     */
    public static boolean isReady() {
        return sLoaded;
    }

    /**
     * Path of the installed apk, the old file of the patch.
     */
    public static String findApk(Context context) {
        return context.getApplicationInfo().sourceDir;
    }

    /**
     * Writes newApk from oldApk and patch; returns -1 on failure.
     */
    public static native int JniBsPatch(String oldApk, String newApk, String patch);
}
