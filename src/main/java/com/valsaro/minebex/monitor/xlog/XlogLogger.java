/*
 * Mirrors every log line to Mars xlog at info level, whatever its priority. It does so only while
 * logcat output is enabled in MinebexConfig and Mars xlog is open.
 */
package com.valsaro.minebex.monitor.xlog;

import com.minebex.log.printer.LogPrinter;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.monitor.XLogFacade;
import com.tencent.mars.xlog.Log;

/**
 * Xlog输出到logcat
 */
public final class XlogLogger extends LogPrinter {
    @Override
    public void log(int priority, String tag, String msg) {
        if (!MinebexConfig.logcatEnabled) {
            return;
        }

        if (!XLogFacade.isMarsXlogOpened()) {
            return;
        }

        Log.i(tag, msg);
    }
}
