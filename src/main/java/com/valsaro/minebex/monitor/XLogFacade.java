/*
 * Sets up app logging. initXlog loads the Mars xlog native libraries, opens the file appender,
 * chooses a log level from the remote config, and starts MinebexLogger with an xlog logger and
 * reporter, plus a console printer in debug builds. openMarsXlog and closeMarsXlog share the
 * marsXlogOpened flag under the class lock. They act only when the build flag is on, the config
 * allows Mars xlog and the current process is the main one.
 */
package com.valsaro.minebex.monitor;

import android.text.TextUtils;

import com.minebex.log.MinebexLogger;
import com.minebex.log.LogConfig;
import com.minebex.log.printer.LogPrinter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.monitor.xlog.XlogLogger;
import com.valsaro.minebex.monitor.xlog.XlogReporter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

public final class XLogFacade {
    /**
     * Read and written only inside synchronized static methods, so it is guarded by the class
     * lock.
     */
    private static boolean marsXlogOpened = false;

    public synchronized static boolean isMarsXlogOpened() {
        return marsXlogOpened;
    }

    public static void initXlog() {
        // The libraries load under the same three conditions that openMarsXlog checks, so Xlog is
        // called only after its native code is present.
        if (MinebexConfig.flagV) {
            if (ConfigManager2.getInstance().isOpenMarsXlog()) {
                if (isMainProcess()) {
                    System.loadLibrary("stlport_shared");
                    System.loadLibrary("marsxlog");
                }
            }
        }

        openMarsXlog();

        LogConfig.Builder logConfig = new LogConfig.Builder();
        final ConfigManager2 configManager = ConfigManager2.getInstance();
        // 未取得配置或开启监控时不限制日志级别，否则关闭
        if (configManager.config == null || configManager.config.isUseMonitor == 1) {
            // MIN_VALUE and MAX_VALUE are the two extremes of the int level range.
            logConfig.logLevel = Integer.MIN_VALUE;
        } else {
            logConfig.logLevel = Integer.MAX_VALUE;
        }

        if (LogUtils.isDebug) {//调试时多挂一个LogPrinter
            LogPrinter logPrinter = new LogPrinter();
            XlogReporter reporter = new XlogReporter();
            XlogLogger xlogLogger = new XlogLogger();
            // The debug path hands the logger three outputs instead of two.
            MinebexLogger.init(logConfig.build(), reporter, logPrinter, xlogLogger);
        } else {
            XlogLogger xlogLogger = new XlogLogger();
            XlogReporter reporter = new XlogReporter();
            MinebexLogger.init(logConfig.build(), reporter, xlogLogger);
        }
    }

    public synchronized static void openMarsXlog() {
        if (!MinebexConfig.flagV) {
            return;
        }
        if (!ConfigManager2.getInstance().isOpenMarsXlog()) {
            return;
        }
        if (!isMainProcess()) {
            return;
        }
        if (!marsXlogOpened) {
            // The log directory is on the storage disk path and the cache directory is under the
            // app's files directory.
            String logDir = StorageUtils.getDiskDirectory(MinebexApp.getApplication(), "").getAbsolutePath() + "/bbmarsxlog/log";
            String xlogDir = MinebexApp.getApplication().getFilesDir() + "/xlog";
            try {
                Xlog.appenderOpen(2, 0, xlogDir, logDir, "bbmarsxlog", "");
                Xlog.setConsoleLogOpen(false);
                Log.setLogImp(new Xlog());
                marsXlogOpened = true;
            } catch (Throwable e) {
                marsXlogOpened = false;
                CrashReport.postCatchedException(e);
            }
        }
    }

    public synchronized static void closeMarsXlog() {
        if (!MinebexConfig.flagV) {
            return;
        }
        if (!ConfigManager2.getInstance().isOpenMarsXlog()) {
            return;
        }
        if (!isMainProcess()) {
            return;
        }
        LogUtils.d("monitor.XLogFacade", "closeMarsXLog execute ===========================");
        // The appender is closed only if it was opened. Clearing the flag lets openMarsXlog open
        // it again.
        if (marsXlogOpened) {
            Log.appenderClose();
            marsXlogOpened = false;
        }
    }

    /**
     * The main process is the one whose name equals the package name; other app processes return
     * false.
     */
    private static boolean isMainProcess() {
        String currProcessName = CommonUtil.getCurrentProcessName(MinebexApp.getApplication());
        if (TextUtils.equals(currProcessName, MinebexApp.getApplication().getPackageName())) {
            return true;
        } else {
            return false;
        }
    }
}
