/*
 * Mutable record of one connection's lifecycle. Public fields hold the connect-start, connected,
 * auth-end and close timestamps, the close reason and the exception text. A thread-safe map holds
 * RT request timings keyed by id. formatReportStr turns all of this into one JSON string that
 * includes only completed timings.
 */
package com.valsaro.im.xmppsdk.statistics;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XmppTrack {

    /**
     * Values for closeReason; an unset closeReason is 0, which reads as a normal close.
     */
    public static final int CLOSE_REASON_WITH_NORMAL = 0;
    public static final int CLOSE_REASON_WITH_EXCEPTION = 1;

    public long connStartTime;
    public long connectedTime;
    public long authEndTime;
    public long connClosedTime;
    public int closeReason;
    public String closeException;
    public String xmppId;
    /**
     * ConcurrentHashMap rejects null keys and values, so putRt with a null id or a null RT throws
     * NullPointerException.
     */
    private ConcurrentMap<String, RT> rtMap = new ConcurrentHashMap<>();

    public void putRt(String rt, RT xMetric) {
        if (rtMap != null) {
            rtMap.put(rt, xMetric);
        }
    }

    public void clearRtMap() {
        rtMap.clear();
    }

    public RT getRt(String rt) {
        return rtMap.get(rt);
    }

    public ConcurrentMap<String, RT> getRtMap() {
        return rtMap;
    }

    public String formatReportStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("xmppId", xmppId)
                    .put("connStartTime", connStartTime)
                    .put("connectedTime", connectedTime)
                    .put("authEndTime", authEndTime)
                    .put("connClosedTime", connClosedTime)
                    .put("closeReason", closeReason)
                    .put("closeException", closeException);
            JSONArray rts = new JSONArray();
            // Iteration over a ConcurrentHashMap is weakly consistent: timings added or removed
            // while the report is being built may or may not appear, and no
            // ConcurrentModificationException is thrown.
            Iterator<Map.Entry<String, RT>> iterator = rtMap.entrySet().iterator();
            while (iterator.hasNext()) {
                RT next = iterator.next().getValue();
                if(next!=null&&isRTReport(next)){
                    rts.put(next.toJsonObj());
                }
            }
            jsonObject.put("rts", rts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * RT是否需要上传的判断条件
     * */
    private boolean isRTReport(RT rt) {
        // A timing is reported only when it has both a method name and a nonzero end time. For
        // example, one created with RT(id, startTime) stays out of the report even after
        // setEndTime, because its method is still null.
        if (rt.getMethod() != null&&rt.getEndTime()!=0)
            return true;
        else return false;
    }
}
