/*
 * Holds a channel HTTP request and renders it, through toString, as a JSON string whose parts are
 * URL-encoded. The header field is public and is read directly by XmppTrackListener for the
 * "X-API-Method" value.
 */
package com.valsaro.minebex.msgchannel.packet;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class ChannelRequest {

    private String method;
    private String url;
    public JSONObject header;
    private String body;

    @Override
    public final String toString() {
        return toJsonObject().toJSONString();
    }

    private JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Decoding first stops an already-encoded url from being encoded twice: "a%20b"
            // decodes to "a b" and encodes back as "a+b". url and header must be non-null, since
            // only UnsupportedEncodingException is caught.
            jsonObject.put("url", URLEncoder.encode(URLDecoder.decode(url, "utf-8"), "utf-8"));
            jsonObject.put("header", URLEncoder.encode(header.toJSONString(), "utf-8"));
            // The body key is written only when method is "POST"; the method itself never appears
            // in the JSON.
            if ("POST".equals(method)) {//POST，仅需要拼装body
                jsonObject.put("body", URLEncoder.encode(body, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
