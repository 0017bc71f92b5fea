/*
 * Stores one event for a location and may trigger an upload: it timestamps the event, encodes any
 * params with that location's serializer, inserts it through the EventStore, and calls flush when
 * the config asks for immediate sending or the stored count passes the limit.
 */
package com.minebex.android.reporter;

import com.minebex.android.reporter.bean.EventRecord;

import java.util.Map;

/**
 * 写入记录的task
 */
public final class ReportEventTask implements Runnable {

    private ReporterManager reporterManager;

    private String location;

    private String eventType;

    private Map params;

    public ReportEventTask(ReporterManager reporterManager, String location, String eventType, Map params) {
        this.reporterManager = reporterManager;
        this.location = location;
        this.eventType = eventType;
        this.params = params;
    }

    @Override
    public void run() {
        boolean needFlush; // 此条埋点数据是否需要立即上报
        // A reporter must already be registered under this location, because it is used without a
        // null check.
        EventReporter reporter = reporterManager.reporters.get(location);
        EventRecord record = new EventRecord();
        record.eventType = eventType;
        record.tm = System.currentTimeMillis();
        if (params != null && !params.isEmpty()) {
            record.kv = reporter.serializer.encode(params);
        } else {
            record.kv = "";
        }
        record.location = location == null ? "" : location;
        needFlush = reporter.config.isEnabled();
        final long seq = reporter.store.insert(record);
        String seqStr = "seq:" + seq + " " + eventType + " " + record.kv;

        //该事件记录数超过上限时也执行上报
        if (needFlush || reporter.store.countByLocation(location) > reporter.config.getLimit()) {
            // For example with a limit of 100, inserting the 101st row for this location triggers
            // a flush.
            reporter.flush();
        }
    }
}
