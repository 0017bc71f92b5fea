/*
 * Wraps Gson for the package: one lazily built shared instance that serializes nulls and skips
 * HTML escaping, plus toJson2, which uses a fresh default Gson on each call.
 */
package com.valsaro.minebex.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public final class JsonUtils {
    private static Gson gson = null;

    private static Gson getGson() {
        if (JsonUtils.gson == null) {
            gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
        }

        return JsonUtils.gson;
    }

    /**
     * A default Gson leaves out null map values and HTML-escapes characters such as <, unlike
     * toJson.
     */
    public static String toJson2(Object obj) {
        Gson plainGson = new Gson();
        return plainGson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> dataType) {
        return JsonUtils.getGson().fromJson(json, dataType);
    }

    public static <T> T fromJson2(String json, Type dataType) {
        return (T) JsonUtils.getGson().fromJson(json, dataType);
    }

    public static String toJson(Object obj) {
        return JsonUtils.getGson().toJson(obj);
    }

    public static <T> T fromJson(String json, Type dataType) {
        return JsonUtils.getGson().fromJson(json, dataType);
    }

    /** An object (or JsonObject) as a map of its fields. */
    public static Map<String, Object> toMap(Object obj) {
        // Goes through a JSON tree, so Gson's default typing applies: numbers come back as Double
        // and nested objects as maps.
        return JsonUtils.getGson().fromJson(JsonUtils.getGson().toJsonTree(obj), new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
