package com.valsaro.minebex.remotetest.process;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.remotetest.model.RouteMessage;
import com.valsaro.minebex.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.java_websocket.client.WebSocketClient;

public final class ProcessRegistry {

    /**
     * One process-wide table of handlers, keyed by getName().
     */
    private static final HashMap<String, ProcessHandler> processors = new HashMap<>();

    public static void register(final ProcessHandler processor) {
        // The first handler registered under a name wins. Later handlers with the same name are
        // ignored.
        if (processors.containsKey(processor.getName())) {
            return;
        }
        processors.put(processor.getName(), processor);
    }

    /**
     * A message is dropped without reply if it fails to parse, lacks route or params, or names an
     * unknown process. An empty params object {} is accepted. Exceptions are printed, never
     * thrown.
     */
    public static void dispatch(final WebSocketClient client, final String txtMessage) {
        if (processors.isEmpty()) {
            return;
        }
        try {
            final Type type = new TypeToken<RouteMessage>(){}.getType();
            RouteMessage message = GsonUtils.fromJsonType(txtMessage, type);
            if (null == message) {
                return;
            }
            if (TextUtils.isEmpty(message.route) || message.params == null) {
                return;
            }
            // For "hybrid:share:x", the process is "hybrid" and the action is "share". Anything
            // after the second part is not used.
            String[] firstLevelRouteParts = made(message.route);
            if (firstLevelRouteParts == null) {
                return;
            }
            final String processName = firstLevelRouteParts[0];
            if (!processors.containsKey(processName)) {
                return;
            }
            final String action = firstLevelRouteParts[1];
            processors.get(processName).handle(client, action, message.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回数组中第一个为nameOfProcess，第二个为nameOfAction；路由无效时返回null。
     *
     */
    private static String[] made(String route) {
        if (TextUtils.isEmpty(route)) {
            return null;
        }
        // split drops trailing empty strings, so "basic_info:" yields one part and is rejected.
        final String[] firstRouteParts = route.split(":");
        if (firstRouteParts == null || firstRouteParts.length < 2) {
            return null;
        }
        for (int i = 0; i < 2; i++) {
            String firstRouteSecondaryPart = firstRouteParts[i];
            if (TextUtils.isEmpty(firstRouteSecondaryPart)) {
                return null;
            }
            // Parts made only of whitespace are rejected, but accepted parts are passed on
            // untrimmed.
            if (firstRouteSecondaryPart.trim().length() == 0) {
                return null;
            }
        }
        return firstRouteParts;
    }
}
