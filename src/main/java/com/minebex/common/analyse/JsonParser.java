package com.minebex.common.analyse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.Map;

/**
 * Parses a JSON object into a Map; null when the text is not a JSON object. Whole numbers stay
 * longs, so a re-serialized kv keeps "1" rather than "1.0".
 */
public final class JsonParser {

    /**
     * With this policy, 1 parses as Long 1 and 1.5 as Double 1.5.
     */
    private static final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public static Object parse(String json) {
        try {
            // A JSON array, a bare value or malformed text fails to parse and gives null.
            return gson.fromJson(json, Map.class);
        } catch (Exception e) {
            return null;
        }
    }
}
