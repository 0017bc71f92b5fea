package com.valsaro.android.hbhybrid.config;

/**
 * Bridge log; the app hands in the writer that puts lines into its own log.
 */
public final class HybridLogger {

    private static final HybridLogger instance = new HybridLogger();

    public LogWriter logWriter;

    public static HybridLogger getInstance() {
        return instance;
    }

    /**
     * With no writer set, lines are dropped.
     */
    public void log(String tag, String msg) {
        // Read once into a local, so a writer cleared between the check and the call cannot cause
        // a NullPointerException.
        LogWriter writer = logWriter;
        if (writer != null) {
            writer.write(tag, msg);
        }
    }

    public interface LogWriter {
        int write(String tag, String msg);
    }
}
