/*
 * Value holder for the timing of one request: an id, a method name, and start and end times in
 * whatever unit the caller supplies. toJsonObj serialises it for a report. Fields that are never
 * set stay null or 0, and XmppTrack uses a zero end time and a null method to decide whether to
 * report it.
 */
package com.valsaro.im.xmppsdk.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class RT {

    private String rtId;
    private String method;
    private long startTime;
    private long endTime;
    public RT() {
    }

    public RT(String rtId, long startTime) {
        this.rtId = rtId;
        this.startTime = startTime;
    }

    public RT(String rtId, String method) {
        this.rtId = rtId;
        this.method = method;
    }

    public RT(String rtId, String method, long startTime) {
        this.rtId = rtId;
        this.method = method;
        this.startTime = startTime;
    }

    public String getRtId() {
        return rtId;
    }

    public void setRtId(String rtId) {
        this.rtId = rtId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Builds an object with the keys rtid, method, sTime and eTime. With org.json, putting a null
     * value removes the key, so a null id or method is simply absent rather than written as JSON
     * null. If a JSONException occurs it is printed and the partly filled object is still
     * returned.
     */
    public JSONObject toJsonObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rtid", rtId)
                    .put("method", method)
                    .put("sTime", startTime)
                    .put("eTime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
