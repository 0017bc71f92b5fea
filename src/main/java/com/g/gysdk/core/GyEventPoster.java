/*
 * Bridges the internal event bus to the host app. Codes and ready responses posted here go onto
 * EventBus, and the one subscriber this class hands the bus routes each message back into onEvent.
 * onEvent calls GyCore.dispatchResponse when GyRuntime holds an event handler, and otherwise sends
 * a broadcast limited to the app's own package that GyCore.handleIntent decodes. register adds
 * this holder to EventBus, and GyCore.init2 calls it before InitWorker posts.
 */
package com.g.gysdk.core;

import android.content.Context;
import android.content.Intent;

import com.g.gysdk.GYResponse;
import com.g.gysdk.GyMessageReceiver;
import com.g.gysdk.event.EventBus;
import com.g.gysdk.event.EventMessage;
import com.g.gysdk.event.EventSubscriber;
import com.g.gysdk.util.Logger;

public class GyEventPoster implements EventBus.SubscriberHolder {
    private static GyEventPoster instance;
    /**
     * The bus gets this array through getSubscribers; its only subscriber forwards every message
     * to onEvent.
     */
    private final EventSubscriber[] listeners = new EventSubscriber[]{new EventSubscriber() {
        @Override
        public void onEvent(EventMessage message) {
            GyEventPoster.this.onEvent(message);
        }
    }
    };

    public static GyEventPoster getInstance() {
        if (instance == null) {
            synchronized (GyEventPoster.class) {
                if (instance == null) {
                    instance = new GyEventPoster();
                }
            }
        }
        return instance;
    }

    private void sendBroadcastResponse(Context context, GYResponse response) {
        if (context != null) {
            try {
                // Action and package must match the checks in GyCore.handleIntent, and only
                // receivers holding the permission from GyMessageReceiver get the broadcast;
                // failures to send are silently dropped.
                String action = "com.getui.gy.action." + GyRuntime.getAppId();
                Intent intent = new Intent(action);
                intent.putExtra("response", response);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent, GyMessageReceiver.getBroadcastPermission(context));
            } catch (Exception ignored) {
            }
        }
    }

    public void postEvent(int code, String msg) {
        try {
            Logger.log("GYEventBus", "postEvent code" + code);
            Logger.info("code:" + code + " msg:" + msg);
            // Success always starts false here; dispatchResponse sets the real flag for each code.
            GYResponse response = GYResponse.obtain(false, code, msg);
            // The gyuid is attached only after initialization, so events posted during start-up,
            // such as 10000, carry none.
            if (GyRuntime.isInitialized()) {
                response.setGyuid(GyRuntime.getGyuid());
            }
            EventBus.getInstance().post(EventMessage.obtain(code, response));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void postResponse(GYResponse response) {
        try {
            if (GyRuntime.isInitialized()) {
                response.setGyuid(GyRuntime.getGyuid());
            }
            // The message is keyed by the response's own code, the same way postEvent keys its
            // messages.
            EventBus.getInstance().post(EventMessage.obtain(response.getCode(), response));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void onEvent(EventMessage message) {
        Logger.log("GYEventBus", "what:" + message.what);
        // Messages are dropped while GyRuntime has no context, for example before init2 has run.
        if (GyRuntime.getContext() != null) {
            if (GyRuntime.getEventHandler() != null) {
                GyCore.getInstance().dispatchResponse(GyRuntime.getContext(), (GYResponse) message.data, GyRuntime.getEventHandler());
            } else {
                try {
                    // sendBroadcastResponse catches its own errors, so this catch mainly gets a
                    // ClassCastException from a payload that is not a GYResponse, which is
                    // replaced by a 10013 broadcast.
                    sendBroadcastResponse(GyRuntime.getContext(), (GYResponse) message.data);
                } catch (Exception e) {
                    Logger.debug(e);
                    GYResponse response = GYResponse.obtain(false, 10013, "未知错误");
                    sendBroadcastResponse(GyRuntime.getContext(), response);
                }
            }
        }
    }

    public void register() {
        EventBus.getInstance().register(this);
    }

    @Override
    public EventSubscriber[] getSubscribers() {
        return listeners;
    }
}
