/*
 * Mutable record of one HTTP call's timings and outcome. NetworkEventListener fills it in and
 * resets it when the call finishes, so the same instance can serve the next call. Timestamps are
 * System.nanoTime readings, and toString and toJson turn each start/end pair into whole
 * milliseconds by integer division by 1,000,000. toJson builds the payload that
 * NetworkEventListener passes to NetworkLogger. toString gives a one-line form of a subset of the
 * same values.
 */
package com.valsaro.minebex.netlibrary.monitor;

import com.valsaro.minebex.netlibrary.NetClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallMetrics {

    public String url;
    private long startTime;
    public int httpCode;
    public int errCode;
    public String errMsg;
    public String host;
    public String ip;
    public String httpVersion;

    /**
     * Raw System.nanoTime values written by NetworkEventListener; they mean something only as
     * differences within the same call.
     */
    public long dnsStart;
    public long dnsEnd;
    public long callStart;
    public long callEnd;
    public long connectStart;
    public long connectEnd;
    private long secureConnectStart;
    private long secureConnectEnd;
    private long connectionAcquired;
    private long connectionReleased;
    public long requestHeadersStart;
    public long requestHeadersEnd;
    private long requestBodyStart;
    private long requestBodyEnd;
    public long responseHeadersStart;
    public long responseBodyEnd;

    public int netStatus;
    public int proxy;
    private int reused;

    @Override
    public final String toString() {

        // Durations are truncated to whole milliseconds: connectStart 5,000,000 and connectEnd
        // 17,900,000 print as conn time 12.
        return "url:" + url +
                "; host:" + host +
                "; ip:" + ip +
                "; dns time:" + (dnsEnd - dnsStart) / 1000000L +
                "; conn time:" + (connectEnd - connectStart) / 1000000L +
                "; req time:" + (requestHeadersEnd - requestHeadersStart) / 1000000L +
                "; resp time:" + (responseBodyEnd - responseHeadersStart) / 1000000L +
                "; time:" + (callEnd - callStart) / 1000000L +
                "; httpver:" + httpVersion +
                "; http code:" + httpCode +
                "; err code:" + errCode +
                "; err msg:" + errMsg +
                "; netStatus:" + netStatus;
    }

    public final void reset() {
        // Strings are set to empty rather than null, so their keys stay present in toJson for a
        // reused instance. netStatus is not cleared here; both terminal callbacks in
        // NetworkEventListener assign it before building a report.
        url = "";
        startTime = 0;
        httpCode = 0;
        errCode = 0;
        errMsg = "";
        host = "";
        ip = "";
        httpVersion = "";
        connectionAcquired = 0;
        secureConnectEnd = 0;
        secureConnectStart = 0;
        requestBodyStart = 0;
        connectionReleased = 0;
        requestBodyEnd = 0;
        proxy = 0;
        reused = 0;
        callStart = 0;
        callEnd = 0;
        dnsStart = 0;
        dnsEnd = 0;
        connectStart = 0;
        connectEnd = 0;
        requestHeadersStart = 0;
        requestHeadersEnd = 0;
        responseHeadersStart = 0;
        responseBodyEnd = 0;
    }

    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // dns_time falls back to 0 when no dnsEnd was recorded, as for a call that did no
            // lookup; the other durations have no such guard.
            jsonObject.put("dns_time", dnsEnd > 0 ? (dnsEnd - dnsStart) / 1000000L : 0)
                    .put("conn_time", (connectEnd - connectStart) / 1000000L)
                    .put("req_time", (requestHeadersEnd - requestHeadersStart) / 1000000L)
                    .put("resp_time", (responseBodyEnd - responseHeadersStart) / 1000000L)
                    .put("url", url)
                    .put("time", (callEnd - callStart) / 1000000L)
                    .put("http_code", httpCode)
                    .put("err_code", errCode)
                    .put("err_msg", errMsg)
                    .put("http_ver", httpVersion)
                    .put("reused", reused)
                    .put("proxy", proxy)
                    .put("host", host)
                    .put("ip", ip)
                    .put("net_status", netStatus)
                    .put("app_status", NetClient.getRetryCount());
        } catch (JSONException e) {
            // On JSONException the keys put before the failure are kept, and that partial object
            // is still returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
