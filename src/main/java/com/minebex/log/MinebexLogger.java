package com.minebex.log;

import android.util.Log;

import com.minebex.log.printer.LogPrinter;

/**
 * Tagged logger; every message goes to the printers given to init, if its level passes the config.
 */
public final class MinebexLogger {

    /**
     * There are no printers by default, so nothing is printed until init gets at least one.
     */
    private static LogConfig config = new LogConfig.Builder().build();
    private static LogPrinter[] printers = new LogPrinter[0];
    /**
     * Only init() reads this; init(config, printers) sets it even with no printers.
     */
    private static boolean initialized;

    private final String tag;

    private MinebexLogger(String tag) {
        this.tag = tag;
    }

    /**
     * Default setup: every level, no printers; keeps an earlier full init.
     */
    public static synchronized void init() {
        if (!initialized) {
            init(new LogConfig.Builder().build());
        }
    }

    /**
     * logConfig must not be null, because print reads its logLevel. Passing no printers gives an
     * empty array.
     */
    public static synchronized void init(LogConfig logConfig, LogPrinter... logPrinters) {
        config = logConfig;
        printers = logPrinters;
        initialized = true;
    }

    public static boolean isEnabled() {
        // True only after an init with at least one printer.
        return printers.length > 0;
    }

    public static MinebexLogger getLogger(String tag) {
        // Each call makes a new instance; loggers are not cached.
        return new MinebexLogger(tag);
    }

    public static MinebexLogger forTag(String tag) {
        return getLogger(tag);
    }

    public static MinebexLogger tag(String tag) {
        return getLogger(tag);
    }

    public static MinebexLogger withTag(String tag) {
        return getLogger(tag);
    }

    /**
     * An event logger: the event name is the tag and each report is written at error level.
     */
    public static MinebexLogger event(String name) {
        return getLogger(name);
    }

    public void report(String msg) {
        print(Log.ERROR, msg);
    }

    public void debug(String msg) {
        print(Log.DEBUG, msg);
    }

    public void debug(String subTag, String msg) {
        // subTag goes into the message, and the logger's tag is unchanged.
        print(Log.DEBUG, subTag + ": " + msg);
    }

    public void d(String msg) {
        print(Log.DEBUG, msg);
    }

    public void log(String msg) {
        print(Log.DEBUG, msg);
    }

    public void info(String msg) {
        print(Log.INFO, msg);
    }

    public void track(String msg) {
        print(Log.INFO, msg);
    }

    public void warn(String msg) {
        print(Log.WARN, msg);
    }

    public void error(String msg) {
        print(Log.ERROR, msg);
    }

    public void error(String msg, Throwable t) {
        // A null t gives an empty trace.
        print(Log.ERROR, msg + "\n" + Log.getStackTraceString(t));
    }

    public void e(String msg) {
        print(Log.ERROR, msg);
    }

    private void print(int priority, String msg) {
        LogPrinter[] targets;
        LogConfig current;
        // Both are read under one lock, so a concurrent init cannot pair one call's config with
        // another call's printers.
        synchronized (MinebexLogger.class) {
            targets = printers;
            current = config;
        }
        // With logLevel Log.INFO (4), DEBUG (3) messages are dropped.
        if (priority < current.logLevel) {
            return;
        }
        for (LogPrinter printer : targets) {
            printer.log(priority, tag, msg);
        }
    }
}
