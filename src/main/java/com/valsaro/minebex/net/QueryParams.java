/*
 * Collects request parameters and renders them three ways: a URL-encoded body in map order, a
 * sorted key-value concatenation for signing, and a sorted, unencoded query string.
 */
package com.valsaro.minebex.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class QueryParams {

    Map<String, String> params = new ConcurrentHashMap<>();

    public final void putParam(String k, String v) {
        // A null key or value is dropped silently, since ConcurrentHashMap rejects nulls; a
        // repeated key replaces the earlier value.
        if (k != null && v != null) {
            params.put(k, v);
        }
    }

    private String encodeParams() throws UnsupportedEncodingException {
        final StringBuilder sb = new StringBuilder();
        // Iteration follows ConcurrentHashMap order, so the body's parameter order is not fixed.
        for (String k : params.keySet()) {
            final String name = URLEncoder.encode(k, "UTF-8");
            final String value = URLEncoder.encode(params.get(k), "UTF-8");
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(name).append("=").append(value);
        }
        return sb.toString();
    }

    public final String serialize(boolean isForSigning) {
        if (isForSigning) {
            final StringBuilder buf = new StringBuilder();
            // The signing form sorts keys and joins each key with its value, with no separators or
            // encoding; for example, {b=2, a=1} gives "a1b2".
            Object[] keys = params.keySet().toArray();
            Arrays.sort(keys);
            for (Object object : keys) {
                buf.append(object).append(params.get(object));
            }
            return buf.toString();
        }
        try {
            return encodeParams();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Values are not encoded here; for example, {b=2, a=1} gives "?a=1&b=2", and an empty map
     * gives "".
     */
    public final String toQueryString() {
        final StringBuilder sb = new StringBuilder();
        String[] names = params.keySet().toArray(new String[]{});
        Arrays.sort(names);
        for (final String n : names) {
            final String v = params.get(n);
            if (sb.length() > 0) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append(n).append("=").append(v);
        }
        return sb.toString();
    }
}
