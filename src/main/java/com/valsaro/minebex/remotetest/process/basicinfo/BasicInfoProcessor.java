package com.valsaro.minebex.remotetest.process.basicinfo;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.remotetest.process.ProcessHandler;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;

public final class BasicInfoProcessor implements ProcessHandler {

    @Override
    public void handle(WebSocketClient client, String action, JsonObject params) {
        if (TextUtils.equals("fetch_client_info", action)) {
            if (null == client) {
                return;
            }
            String clientInfoText = DeviceInfo.buildClientInfo(false);
            Object clientInfo = GsonUtils.fromJson(clientInfoText, Map.class);
            HashMap<String, Object> msg = new HashMap<>();
            msg.put("route", "basic_info:client_info");
            msg.put("params", clientInfo);
            client.send(GsonUtils.toJson(msg));
        }
    }

    @Override
    public String getName() {
        return "basic_info";
    }
}
