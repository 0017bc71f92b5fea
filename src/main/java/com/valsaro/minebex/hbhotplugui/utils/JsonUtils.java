/*
 * Null-tolerant helpers for Gson JSON objects: the getters return an empty string or false when
 * the object or key is missing or not a primitive, toMap copies top-level entries into a HashMap,
 * parse binds an object to a class through a fresh Gson instance, and hasKey treats a null or
 * empty object as having no keys.
 */
package com.valsaro.minebex.hbhotplugui.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonUtils {

    public static String getString(JsonObject json, String key) {
        return json != null && json.get(key) != null && json.get(key).isJsonPrimitive()
                ? json.get(key).getAsString()
                : "";
    }

    public static boolean getBoolean(JsonObject json, String key) {
        return json != null && json.get(key) != null && json.get(key).isJsonPrimitive()
                ? json.get(key).getAsBoolean()
                : false;
    }

    public static Map<String, Object> toMap(JsonObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json != null) {
            // Values are copied as JsonElement objects, not converted to Java strings or numbers;
            // a null object gives an empty map.
            Iterator iterator = json.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iterator.next();
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    public static <T> T parse(JsonObject json, Class<T> type) {
        if (json == null) {
            // Null input gives null instead of reaching Gson.
            return null;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(json, type);
        }
    }

    private static boolean isEmpty(JsonObject json) {
        return json == null || json.size() <= 0;
    }

    public static boolean hasKey(JsonObject json, String key) {
        return !isEmpty(json) && json.has(key);
    }

}
