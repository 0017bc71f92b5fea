/*
 * Process-wide uncaught-exception handler from a lazily created singleton: it records the crash,
 * then hands it on to whatever handler is stored in defaultHandler.
 */
package com.valsaro.minebex.utils;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.fusing.FusingManager;

import java.util.concurrent.TimeoutException;

/**
 * 捕获程序崩溃异常
 */

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    // 实例唯一
    private static CrashHandler instance;

    public Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        LogUtils.error("ReleaseCrashHandler", "crashed");
        // A TimeoutException on the FinalizerWatchdogDaemon thread returns here, so neither crash
        // handling nor the default handler runs for it.
        if ("FinalizerWatchdogDaemon".equals(t.getName()) && e instanceof TimeoutException) {
            return;
        }

        //  加入容灾机制
        FusingManager.handleCrash(MinebexApp.getApplication());

        // Errors while formatting or logging are caught so that the default handler is still
        // reached.
        try {
            String crashInfo = ExceptionParser.formatCrashInfo(e);
            MinebexLogger.getLogger("CrashInfo").e(crashInfo);
        } catch (Exception err) {
            LogUtils.errorWithTrace("RleaseCrashHandler.uncaughtException error", err);
        }
        // 系统处理
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
