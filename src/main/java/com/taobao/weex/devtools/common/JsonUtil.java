/*
 * Re-indents a JSON string with Gson pretty printing.
 */
package com.taobao.weex.devtools.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonUtil {

    public static String toPrettyFormat(String json) {
        JsonParser parser = new JsonParser();
        // Only a top-level JSON object is accepted; an array or primitive makes getAsJsonObject
        // throw instead of returning text.
        JsonObject object = parser.parse(json).getAsJsonObject();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(object);
    }

}
