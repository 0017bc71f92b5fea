/*
 * Converts an EventRecord into the form used for an uploaded event. The type, timestamp and
 * sequence are copied as they are. The kv JSON string is parsed into a map with JsonParser2. The
 * kv map is always a fresh HashMap. It is empty when the string is empty, cannot be parsed, or
 * does not parse to a map.
 */
package com.minebex.android.reporter.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.minebex.android.reporter.support.JsonParser2;

import java.util.HashMap;
import java.util.Map;

@Keep
public class EventWrapper {
    private long ts;
    private String eventType;
    private Map<String, Object> kv;
    private long seq;

    public EventWrapper(EventRecord eventRecord) {
        setEventType(eventRecord.eventType);
        try {
            if (!TextUtils.isEmpty(eventRecord.kv)) {
                Map<String, Object> kvMap = (Map<String, Object>) JsonParser2.parse(eventRecord.kv);
                setKv(kvMap);
            } else {
                setKv(null);
            }
        } catch (Exception e) {
            setKv(null);
        }
        setTm(eventRecord.tm);
        setSeq(eventRecord.seq);
    }

    public long getTm() {
        return ts;
    }

    public void setTm(long tm) {
        this.ts = tm;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Copies the entries into a new map, so later changes to the caller's map do not reach this
     * one; a null argument gives an empty map.
     */
    public void setKv(Map<String, Object> kv) {
        this.kv = new HashMap<>();
        if (kv != null) {
            this.kv.putAll(kv);
        }
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public Map<String, Object> getKv() {
        return kv;
    }
}
