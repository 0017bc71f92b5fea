package com.valsaro.minebex.remotetest.callback;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CallbackRouteParser {
    public static JsonObject parse(JsonObject params) {
        JsonElement element = params.get("__callback_route__");
        if (element == null) {
            return null;
        }
        String callback = element.getAsString();
        if (TextUtils.isEmpty(callback)) {
            return null;
        }
        JsonObject routeObject = new JsonObject();
        routeObject.addProperty("route", callback);
        return routeObject;
    }
}
