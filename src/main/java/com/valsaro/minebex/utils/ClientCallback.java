/*
 * Handler bound to the main looper that forwards each message to a listener held only weakly, so
 * queued messages do not keep the listener alive.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 在主线程分发消息的Handler，弱引用持有回调
 */
public final class ClientCallback extends Handler {
    private WeakReference<HandlerCallback> listener;

    public ClientCallback(HandlerCallback listener) {
        super(Looper.getMainLooper());
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public final void handleMessage(Message msg) {
        HandlerCallback lis = listener.get();
        // Once the listener has been garbage-collected, messages are dropped silently.
        if (lis != null) {
            lis.handleMessage(msg);
        }
    }

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }
}
