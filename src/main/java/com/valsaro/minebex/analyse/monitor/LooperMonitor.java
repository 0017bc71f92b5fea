package com.valsaro.minebex.analyse.monitor;

import android.util.Printer;

/**
 * Holds no code of its own. The Printer that drives the ANR watchdog is the nested
 * AnrWatchdogPrinter.
 */
public final class LooperMonitor {

    /**
     * 主线程Looper日志监听：消息分发开始时延时投递anr上报，结束时取消
     */
    public static final class AnrWatchdogPrinter implements Printer {
        @Override
        public final void println(String x) {
            // Each dispatch posts a delayed report. It fires only if the matching Finished line is
            // missing within the timeout.
            if (x.startsWith(">>>>> Dispatching")) {
                AnrWatchdog.getInstance().handler.postDelayed(AnrWatchdog.anrReporter, AnrWatchdog.timeoutMillis);
            }
            if (x.startsWith("<<<<< Finished")) {
                // This cancels every pending report posted for this runnable.
                AnrWatchdog.getInstance().handler.removeCallbacks(AnrWatchdog.anrReporter);
            }
        }
    }
}
