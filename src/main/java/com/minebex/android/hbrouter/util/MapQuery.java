package com.minebex.android.hbrouter.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapQuery {

    /** "a=1&b=x%20y" gives {a=1, b=x y}; a key without "=" gets an empty value. */
    public static Map<String, String> splitQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int separator = pair.indexOf('=');
            String key = separator < 0 ? pair : pair.substring(0, separator);
            map.put(Uri.decode(key), separator < 0 ? "" : Uri.decode(pair.substring(separator + 1)));
        }
        return map;
    }

    public static String urlEncodeUTF8(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(String.valueOf(e.getKey()))).append('=')
                    .append(Uri.encode(e.getValue() == null ? "" : String.valueOf(e.getValue())));
        }
        return sb.toString();
    }
}
