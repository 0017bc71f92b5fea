package com.valsaro.minebex.remotetest.process.target;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.remotetest.callback.CallbackRouteParser;
import com.valsaro.minebex.remotetest.process.ProcessHandler;
import com.valsaro.minebex.utils.ad.AdRouter;

import java.util.Iterator;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;

public final class TargetProcessor implements ProcessHandler {

    @Override
    public void handle(WebSocketClient client, String action, JsonObject params) {
        if (TextUtils.equals("open_target", action)) {
            String target = "";
            if (params != null) {
                target = parseTarget(params);
            }
            if (TextUtils.isEmpty(target)) {
                return;
            }
            final Ads ads = new Ads();
            ads.target = target;
            AdRouter.open(ads, MinebexApp.getCurrentActivity());
            final JsonObject callback = CallbackRouteParser.parse(params);
            if (callback != null) {
                // 回调回复通过当前client发送给它所连接的服务端.
                client.send(callback.toString());
            }
        }
    }

    @Override
    public String getName() {
        return "target";
    }

    private String parseTarget(JsonObject params) {
        String target = getString(params, "target");
        if (!TextUtils.isEmpty(target)) {
            if (!"?".equals(target.substring(target.length() - 1))
                    && !target.contains("?")) {
                target += "?";
            } else if (!target.endsWith("?") && !target.endsWith("&")) {
                target += "&";
            }
            Iterator<Map.Entry<String, JsonElement>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, JsonElement> entry = it.next();
                if (!"target".equals(entry.getKey())) {
                    target += entry.getKey();
                    target += "=";
                    target += entry.getValue().getAsString();
                    target += "&";
                }
            }
            target = target.substring(0, target.length() - 1);
        }
        return target;
    }

    private String getString(JsonObject json, String key) {
        if (null == json) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        JsonElement ele = json.get(key);
        if (null == ele) {
            return null;
        }
        return ele.getAsString();
    }
}
