// Stand-in for Tencent Mars xlog's Log (native logger): passes lines to the LogImp set, if any.
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
        void logI(String tag, String msg);

        void appenderClose();
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void i(String tag, String msg) {
        if (logImp != null) {
            logImp.logI(tag, msg);
        }
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }
}
