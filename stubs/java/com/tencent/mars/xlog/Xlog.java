// Stand-in for Tencent Mars xlog's Xlog (native file appender): lines go to logcat instead of log files.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
    }

    public static void setConsoleLogOpen(boolean open) {
    }

    @Override
    public void logI(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    @Override
    public void appenderClose() {
    }
}
