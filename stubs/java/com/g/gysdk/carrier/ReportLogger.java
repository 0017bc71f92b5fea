// Stand-in for the GY one-click-login SDK (not served): its result reporter (reports nothing).
package com.g.gysdk.carrier;

public class ReportLogger {
    public static void log(boolean success, Object code, String processId, String msg) {
    }

    public static void report(boolean success, Object code, String processId, String msg) {
    }

    public static void reportError(String msg) {
    }

    public static void checkLocalLogs() {
    }
}
