package com.minebex.common.analyse.bean;

/**
 * One recorded event, as stored in the 'event' table.
 */
public class Event {
    /**
     * id and seq have no setters, so only the six-argument constructor sets them.
     */
    private long id;
    private String eventType;
    private String kv;
    private String location;
    private long tm;
    private long seq;

    /**
     * Leaves id, tm and seq at 0 and the strings null.
     */
    public Event() {
    }

    public Event(long id, String eventType, String kv, String location, long tm, long seq) {
        this.id = id;
        this.eventType = eventType;
        this.kv = kv;
        this.location = location;
        this.tm = tm;
        this.seq = seq;
    }

    public long getId() {
        return id;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getKv() {
        return kv;
    }

    public void setKv(String kv) {
        this.kv = kv;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public long getSeq() {
        return seq;
    }
}
