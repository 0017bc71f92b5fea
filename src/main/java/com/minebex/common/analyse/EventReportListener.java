/*
 * Receives each recorded event as an "eventType:kv" string.
 */
package com.minebex.common.analyse;

public interface EventReportListener {
    void onEventReport(String eventTypeJson);
}
