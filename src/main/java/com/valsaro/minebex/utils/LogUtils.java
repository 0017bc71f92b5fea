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

    /** Debug build (the test environment); set at start. */
    public static boolean isDebug;
    /** Developer settings: servers, DNS and switches picked on the development screen. */
    public static String betaTag;
    public static String testEnv;
    public static String yufaNum;
    public static String customHost;
    public static String directIp;
    public static String debugHost;
    public static String devIp;
    public static boolean disableDirectIp;
    public static boolean httpDnsEnabled;
    public static boolean httpDnsTest;
    public static boolean httpDnsLocalEnabled;
    public static boolean httpDnsLocalSwitch;
    public static boolean isForceHttpDns;
    public static boolean useSystemDns;
    public static boolean useFixedIp;
    public static boolean dnsDebug;
    public static boolean localDnsDebug;
    public static boolean uploadAnalyseDebug;
    public static boolean configDebug;
    public static boolean debugFlag;
    public static boolean phpDebug;
    public static boolean http2Enabled;
    public static boolean imDebug;
    public static boolean isDebugToolEnabled;
    public static boolean isPreRelease;
    public static boolean isQa;
    public static boolean testMode;
    public static boolean xDebug;

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void print(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        errorWithTrace(tag, e);
    }

    public static void logError(String tag, Throwable e) {
        errorWithTrace(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        errorWithTrace(tag, e);
    }
}
