/*
 * Holds the SDK's built-in fallback settings: three host constants and a factory that builds a
 * fresh string-to-string map of default configuration keys. All values, numeric ones included, are
 * stored as strings, so readers must parse them back to numbers.
 */
package com.g.gysdk.config;

import java.util.HashMap;

public class ConfigDefaults {

    /**
     * Splitting on the comma and taking index 0 keeps only the first of the two listed hosts, so
     * this constant and the two below all resolve to the same first entry.
     */
    public static final String fetchKeyHost = "https://config.alpha.example,https://config.beta.example".split(",")[0];
    public static final String businessHost = "https://config.alpha.example,https://config.beta.example".split(",")[0];
    public static final String defaultHost = "https://config.alpha.example,https://config.beta.example".split(",")[0];

    /**
     * Builds a new map on every call, so a caller may change its copy without affecting later
     * defaults; counters and last-time stamps all start at "0", and text entries start empty.
     */
    public static HashMap<String, String> defaultConfig() {
        HashMap<String, String> settings = new HashMap<String, String>();


        settings.put("version", "GY-2.1.0.0");
        settings.put("sdk.gy.config.last.time", "0");
        // 1000 * 60 * 60 * 12 = 43,200,000, which is twelve hours when counted in milliseconds.
        settings.put("sdk.gy.config.interval", String.valueOf(1000 * 60 * 60 * 12));
        settings.put("sdk.gy.verify.count", String.valueOf(20));
        settings.put("sdk.gy.verify.request.count",String.valueOf(0));
        settings.put("sdk.gy.verify.bi.interval", String.valueOf((long) 5));
        settings.put("sdk.gy.verify.bi.last.request.time", "0");
        settings.put("sdk.gy.verify.sms.interval", String.valueOf((long) 5));
        settings.put("sdk.gy.verify.sms.last.request.time", "0");
        settings.put("sdk.gy.sms.template", "");

        settings.put("sdk.gy.now.date", "");
        // 60 * 60 * 24 gives 86400.
        settings.put("sdk.gy.register.interval", String.valueOf(60 * 60 * 24));
        settings.put("sdk.gy.last.register.time", "0");

        settings.put("sdk.gy.fetch.key.host", String.valueOf(fetchKeyHost));
        settings.put("sdk.gy.business.host", String.valueOf(businessHost));
        settings.put("sdk.gy.config.tag", "");

        settings.put("sdk.gy.http.dns", "true");
        settings.put("sdk.gy.http.encrypt", "false");

        settings.put("sdk.gy.host.ip", "");
        settings.put("sdk.gy.host.retry.count", String.valueOf(2));

        settings.put("sdk.gy.read.app.list","true");


        return settings;

    }

    /**
     * A shared zero-length array that callers can return instead of allocating a new empty one.
     */
    public static final String[] EMPTY_ARRAY = new String[0];

}
