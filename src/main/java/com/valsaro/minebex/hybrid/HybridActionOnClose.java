/*
 * Tells the page when its host activity closes by registering as a close listener and finishing
 * the stored callback from onClose. If the context is not a ListenerRegistry, nothing is
 * registered and the callback is never called.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;

import org.json.JSONObject;

public class HybridActionOnClose implements HybridAction, HybridListener.CloseListener {

    private HybridCallback callback;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (context instanceof ListenerRegistry) {
            ((ListenerRegistry) context).addListener(this);
            // Stored only when registration happened, so onClose acts only for instances that were
            // registered.
            this.callback = callback;
        }
    }

    @Override
    public boolean onClose(Activity activity) {
        if (callback != null) {
            callback.actionDidFinish(null, null);

            // Unregisters after the first close, so the callback is finished only once.
            if (activity instanceof ListenerRegistry) {
                ((ListenerRegistry) activity).removeListener(this);
            }
        }
        // Returns false whether or not a callback was pending.
        return false;
    }
}
