package com.minebex.log.printer;

/**
 * Receives each log line: priority (android.util.Log levels), tag and message.
 */
public interface LogPrinter {
    void log(int priority, String tag, String msg);
}
