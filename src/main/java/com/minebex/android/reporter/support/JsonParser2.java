package com.minebex.android.reporter.support;

import com.alibaba.fastjson.JSON;

/**
 * Parses stored JSON text; an object comes back as a Map, an array as a List.
 */
public final class JsonParser2 {

    public static Object parse(String json) {
        // fastjson throws on malformed text, and nothing here catches it.
        return JSON.parse(json);
    }
}
