/*
 * Writes debug lines under the RtLog tag only while enabled is true, otherwise returning 0 without
 * logging.
 */
package com.valsaro.minebex.rtlog.util;

import android.util.Log;

/**
 * RtLog 专用Logger
 */
public final class RtLogLogger {

    private static boolean enabled = false;

    public static int debug(String text) {
        return enabled ? Log.d("RtLog", text) : 0;
    }

}
