package com.minebex.log.printer;

import android.util.Log;

/**
 * Receives each log line: priority (android.util.Log levels), tag and message. This base prints to
 * logcat; XlogLogger and XlogReporter send lines elsewhere.
 */
public class LogPrinter {
    /**
     * priority must be a Log level, such as Log.DEBUG.
     */
    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
