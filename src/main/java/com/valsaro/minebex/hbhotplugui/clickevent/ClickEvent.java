/*
 * Base for actions parsed from a JSON object: the constructor copies out the optional parameters,
 * success_action, fail_action, event_click and name keys, and subclasses decide validity and read
 * their settings through the typed parameter getters. The getters fall back to an empty string, 0
 * or null when parameters is absent or the key holds another JSON kind. buildQuery and
 * getParamsExcept turn the remaining parameters into a query string or a request map, leaving out
 * the one key the caller uses for something else.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

public abstract class ClickEvent {

    public JsonObject eventClick; // event_click field in JSON data
    public String name;
    private JsonObject source;

    /**
     * Protected so ApiClickEvent can turn it into its success event.
     */
    protected JsonObject successAction;

    private JsonObject parameters;
    private JsonObject failAction;

    /**
     * source must not be null, and each present key must hold the kind requested, an object or,
     * for name, a primitive; an explicit JSON null also throws, since get returns JsonNull rather
     * than null.
     */
    public ClickEvent(JsonObject source) {
        this.source = source;
        if (source.get("parameters") != null) {
            parameters = source.get("parameters").getAsJsonObject();
        }
        if (source.get("success_action") != null) {
            successAction = source.get("success_action").getAsJsonObject();
        }
        if (source.get("fail_action") != null) {
            failAction = source.get("fail_action").getAsJsonObject();
        }
        if (source.get("event_click") != null) {
            eventClick = source.get("event_click").getAsJsonObject();
        }
        if (source.get("name") != null) {
            name = source.get("name").getAsString();
        }
    }

    /**
     * 计算该对象是否是有效的事件点击
     */
    public abstract boolean isValid();

    /**
     * Numbers and booleans come back in string form, so {"id":7} gives "7".
     */
    public final String getParam(String key) {
        if (parameters != null && parameters.get(key) != null && parameters.get(key).isJsonPrimitive()) {
            return parameters.get(key).getAsString();
        }
        return "";
    }
    /**
     * String values are parsed, so "7" gives 7; non-numeric text throws rather than returning 0.
     */
    public final int getIntParam(String key) {
        if (parameters != null && parameters.get(key) != null && parameters.get(key).isJsonPrimitive()) {
            return parameters.get(key).getAsInt();
        }
        return 0;
    }

    public final JsonObject getObjectParam(String key) {
        if (parameters != null && parameters.get(key) != null && parameters.get(key).isJsonObject()) {
            return parameters.get(key).getAsJsonObject();
        }
        return null;
    }


    /**
     * The object parameter under key as a map; strings become String, other primitives stay
     * JsonPrimitive. Null when there is no such object.
     */
    public final Map<String, Object> getMap(String key) {
        JsonObject object = getObjectParam(key);
        if (object == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        // Nested objects, arrays and JSON nulls are dropped, e.g. {"a":"x","b":2,"c":{}} gives a
        // to "x" and b to a JsonPrimitive 2.
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                JsonPrimitive primitive = entry.getValue().getAsJsonPrimitive();
                map.put(entry.getKey(), primitive.isString() ? primitive.getAsString() : primitive);
            }
        }
        return map;
    }

    /**
     * 返回key以外的param拼接的query串
     */
    public final String buildQuery(String key) {
        // Example: parameters {"target":"u","id":5,"x":{}} with key target give id=5&x=, since
        // non-primitive values are written as empty; pairs follow the JSON object's entry order
        // and are not URL-encoded.
        StringBuilder sb = new StringBuilder();
        if (parameters != null) {
            for (Map.Entry<String, JsonElement> entry : parameters.entrySet()) {
                // key must not be null when parameters exist, since equals is called on it.
                if (key.equals(entry.getKey()) == false) {
                    sb.append(entry.getKey()).append("=")
                            .append(entry.getValue() != null && entry.getValue().isJsonPrimitive()
                                    ? entry.getValue().getAsString()
                                    : "")
                            .append("&");
                }
            }
        }
        // Drops the trailing & after the last pair; with no pairs the result stays the empty
        // string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Unlike buildQuery, non-primitive values are skipped rather than sent as empty, and
     * non-string primitives stay JsonPrimitive so numbers and booleans keep their type.
     */
    public final Map<String, Object> getParamsExcept(String key) {
        Map<String, Object> params = new HashMap<>();
        if (parameters != null) {
            for (Map.Entry<String, JsonElement> entry : parameters.entrySet()) {
                if (!key.equals(entry.getKey()) && entry.getValue().isJsonPrimitive()) {
                    JsonPrimitive primitive = entry.getValue().getAsJsonPrimitive();
                    if (primitive.isString()) {
                        params.put(entry.getKey(), primitive.getAsString());
                    } else {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return params;
    }
}
