/*
 * Converts a stored Event into the form placed in the upload payload. The type, timestamp and
 * sequence are copied as they are. The kv JSON string is parsed into a map with JsonParser. The kv
 * map is always a fresh HashMap. It is empty when the string is empty, cannot be parsed, or does
 * not parse to a map.
 */
package com.minebex.common.analyse;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.minebex.common.analyse.bean.Event;

import java.util.HashMap;
import java.util.Map;

@Keep
public class EventWrapper {
    private long ts;                   // 时间戳
    private String eventType;          // 事件类型
    private Map<String, Object> kv;    // 参数
    private long seq;                  // 序列号

    public EventWrapper(Event event) {
        setEventType(event.getEventType());
        try {
            if (!TextUtils.isEmpty(event.getKv())) {
                Map<String, Object> kvMap = (Map<String, Object>) JsonParser.parse(event.getKv());
                setKv(kvMap);
            } else {
                setKv(null);
            }
        } catch (Exception e) {
            setKv(null);
        }
        setTm(event.getTm());
        setSeq(event.getSeq());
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
     * one; null gives an empty map.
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
