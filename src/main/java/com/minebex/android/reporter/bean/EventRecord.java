/*
 * Plain holder for one stored event row: its row id, event type, kv JSON string, location,
 * timestamp and persistent sequence number.
 */
package com.minebex.android.reporter.bean;

public final class EventRecord {
    public long rowId;
    public String eventType;
    public String kv;
    public String location;
    public long tm;
    public long seq;

    public EventRecord(){
    }

    public EventRecord(long rowId, String eventType, String kv, String location, long tm, long seq){
        this.rowId = rowId;
        this.eventType = eventType;
        this.kv = kv;
        this.tm = tm;
        this.seq = seq;
        this.location = location;
    }
}
