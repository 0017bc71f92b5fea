// Stand-in for the GY one-click-login SDK (not served): its second logger: lines go to logcat.
package com.g.gysdk.log;

import android.util.Log;

public class Logger {
    private static void print(Object msg) {
        Log.d("GYSDK", String.valueOf(msg));
    }

    public static void debug(Object msg) {
        print(msg);
    }

    public static void debugMessage(String msg) {
        print(msg);
    }

    public static void info(String tag, String msg) {
        print(tag + ": " + msg);
    }

    public static void error(String msg) {
        print(msg);
    }

    public static void exception(Throwable t) {
        print(t);
    }
}
