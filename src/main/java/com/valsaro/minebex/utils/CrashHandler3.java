package com.valsaro.minebex.utils;

import com.valsaro.minebex.MinebexApp;

import java.io.File;
import java.io.FileWriter;

/**
 * Crash handler of debug builds: the crash report goes to the log and to crash.txt in the cache
 * folder, then on to the handler that was there before.
 */
public final class CrashHandler3 implements Thread.UncaughtExceptionHandler {
    private static CrashHandler3 instance;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized CrashHandler3 getInstance() {
        if (instance == null) {
            instance = new CrashHandler3();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            String crashInfo = ExceptionParser.formatCrashInfo(e);
            LogUtils.error("DebugCrashHandler", crashInfo);
            if (MinebexApp.getApplication() != null) {
                FileWriter writer = new FileWriter(new File(MinebexApp.getApplication().getCacheDir(), "crash.txt"));
                writer.write(crashInfo);
                writer.close();
            }
        } catch (Exception err) {
            LogUtils.errorWithTrace("DebugCrashHandler", err);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
