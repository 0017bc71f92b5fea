package com.valsaro.minebex.remotetest.process.hybrid;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.remotetest.callback.CallbackRouteParser;
import com.valsaro.minebex.remotetest.process.ProcessHandler;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.HashSet;
import java.util.Set;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;

/**
 * Runs the HybridAction class chosen by the action name against the current activity. If a
 * callback route was given, the result is sent back under it.
 */
public final class HybridProcessor implements ProcessHandler {

    private Set<String> packageNames = new HashSet<>();

    @SuppressWarnings("all")
    public HybridProcessor() {
        super();
        // This is the prefix for class lookup. With no dot after it, action "share" resolves to
        // <package>.hybrid.HybridActionShare.
        packageNames.add(MinebexApp.getApplication().getPackageName() + ".hybrid.HybridAction");
    }

    private Class findHybridClass(String name) {
        for (String pkgName : packageNames) {
            try {
                // Only the first letter is upper-cased: "open_url" becomes "Open_url".
                final String qualifiedName = pkgName + name.substring(0, 1).toUpperCase() + name.substring(1);
                return Class.forName(qualifiedName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                String error = String.format(
                        "DefBridgeProcessImpl/getClassForTarget invoke hybridname=%s, error=%s",
                        name,
                        e.toString());
            }
        }
        return null;
    }

    @Override
    public void handle(final WebSocketClient client, String action, final JsonObject params) {
        try {
            Class clzHybridAction = findHybridClass(action);
            if (null == clzHybridAction) {
                return;
            }
            // This needs an accessible no-arg constructor. A failure here, or a class that is not
            // a HybridAction, ends in the Throwable catch below.
            final HybridAction hybridAction = (HybridAction) clzHybridAction.newInstance();
            if (null == hybridAction) {
                return;
            }
            // The Gson object goes through text into the org.json form that doAction takes. The
            // "__callback_route__" key stays in these params.
            final String jsonTxt = params.toString();
            final JSONObject paramsInJson = new JSONObject(jsonTxt);
            final JsonObject callback = CallbackRouteParser.parse(params);
            final Activity acitvity = MinebexApp.getCurrentActivity();
            // With no current activity, the action is not run and no callback is sent.
            if (null == acitvity) {
                return;
            }
            hybridAction.doAction(paramsInJson, null, acitvity, new HybridCallback() {
                @Override
                public void actionDidFinish(HybridActionError hybridActionError, Object o) {
                    if (null == client) {
                        return;
                    }
                    if (null == callback) {
                        return;
                    }
                    // The result is stored as a JSON string inside the reply, not as a nested
                    // object.
                    callback.addProperty("result", GsonUtils.toJson(o));
                    client.send(callback.toString());
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "hybrid";
    }
}
