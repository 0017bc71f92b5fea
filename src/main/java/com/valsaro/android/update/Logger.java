package com.valsaro.android.update;

import android.util.Log;

/**
 * Log output of the update component.
 */
public class Logger {

    /**
     * Thin wrappers over android.util.Log, so all update output goes through one place.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
