package com.valsaro.minebex.utils;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log that all share one global switch.
 */
public final class LogUtils {
    //所有的开关
    public static boolean enabled = true;
    public static boolean printEnabled = false;
    public static boolean remoteEnabled = false;
    /**
     * The debug field shares its name with the debug method but does not gate it.
     */
    public static boolean debug = false;
    public static boolean fileEnabled = false;
    public static boolean warnEnabled = false;
    public static boolean traceEnabled = false;
    public static boolean netEnabled = false;
    public static boolean crashEnabled = false;
    public static String tagPrefix = "";
    public static String tagSuffix = "";

    /**
     * Send a INFO log message
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int info(String tag, String msg) {
        // When disabled nothing is written and 0 is returned; otherwise the result of Log is
        // passed through.
        if (enabled) {
            return Log.i(tag, msg);
        } else {
            return 0;
        }
    }

    /**
     * Send a DEBUG log message
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int debug(String tag, String msg) {
        if (enabled) {
            return Log.d(tag, msg);
        } else {
            return 0;
        }
    }

    /**
     * Send a VERBOSE log message
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int verbose(String tag, String msg) {
        if (enabled) {
            return Log.v(tag, msg);
        } else {
            return 0;
        }
    }

    /**
     * Send an ERROR log message
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int error(String tag, String msg) {
        if (enabled) {
            return Log.e(tag, msg);
        } else {
            return 0;
        }
    }

    /**
     * Send an ERROR log message containing the stack trace of the exception.
     *
     * @param tag Used to identify the source of a log message.
     * @param e   The exception whose stack trace is logged.
     */
    public static int errorWithTrace(String tag, Throwable e) {
        if (enabled) {
            // The whole stack trace is sent as one message at ERROR level.
            return Log.e(tag, Log.getStackTraceString(e));
        } else {
            return 0;
        }
    }

    /**
     * Send a WARN log message
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int warn(String tag, String msg) {
        if (enabled) {
            return Log.w(tag, msg);
        } else {
            return 0;
        }
    }
}
