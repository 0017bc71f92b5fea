// Stand-in for the GY one-click-login SDK (not served): its logger: lines go to logcat.
package com.g.gysdk.util;

import android.util.Log;

public class Logger {
    public static Object handler;

    private static void print(Object msg) {
        Log.d("GYSDK", String.valueOf(msg));
    }

    public static void log(Object msg) {
        print(msg);
    }

    public static void log(String tag, Object msg) {
        print(tag + ": " + msg);
    }

    public static void debug(Object msg) {
        print(msg);
    }

    public static void info(Object msg) {
        print(msg);
    }

    public static void error(Object msg) {
        print(msg);
    }

    public static void error(String tag, String msg) {
        print(tag + ": " + msg);
    }

    public static void logDebug(String tag, String msg) {
        print(tag + ": " + msg);
    }

    public static void logInfo(Object msg) {
        print(msg);
    }

    public static void logInfo(String tag, String msg) {
        print(tag + ": " + msg);
    }

    public static void logError(Object msg) {
        print(msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        print(tag + ": " + msg + " " + t);
    }

    public static void logException(Throwable t) {
        print(t);
    }
}
