package com.valsaro.minebex.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public final class JsonUtils {
    private static Gson gson = null;

    /**
     * The shared instance keeps nulls and does not HTML-escape; creation is not synchronized.
     */
    private static Gson getGson() {
        if (JsonUtils.gson == null) {
            gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
        }

        return JsonUtils.gson;
    }

    /**
     * Uses a plain Gson, so null values are left out and HTML characters are escaped, unlike the
     * shared instance.
     */
    public static String toJson2(Object obj) {
        Gson plainGson = new Gson();
        return plainGson.toJson(obj);
    }

    public static <T> T fromJson(String str, Class<T> dataType) {
        return JsonUtils.getGson().fromJson(str, dataType);
    }

    /**
     * Takes a Type so generic targets such as a parameterized T can be read.
     */
    public static <T> T fromJson2(String str, Type dataType) {
        return (T) JsonUtils.getGson().fromJson(str, dataType);
    }
}
