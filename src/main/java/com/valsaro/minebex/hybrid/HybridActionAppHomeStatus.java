/*
 * Reports to the web page when the app goes to the background or comes back to the foreground.
 * doAction must run first: it stores the callback, registers this object for the host's pause,
 * resume and destroy events, and registers a receiver for the system-dialog-close broadcast. The
 * receiver and onPause set two shared flags. onResume reads them to decide whether to send a
 * foreground event, then resets them. onDestroy unregisters both the receiver and the listener.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;

import org.json.JSONObject;

public class HybridActionAppHomeStatus implements
        HybridAction, HybridListener.DestroyListener,
        HybridListener.PauseListener, HybridListener.ResumeListener {

    /**
     * True between onPause and onResume; it decides which broadcast reason is allowed to report
     * going to the background.
     */
    private boolean isPause = false;
    /**
     * Set once a background event has been sent. It makes sure only one background event is sent
     * per trip, and that onResume sends a foreground event only after one.
     */
    private boolean hasToBackground = false;
    private HybridCallback callback;

    private HomeStatusReceiver mReceiver;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        // If the context is not a ListenerRegistry, nothing is registered and the callback is
        // never stored, so every later event is silently dropped.
        if (context instanceof ListenerRegistry) {
            ListenerRegistry listenerRegistry = (ListenerRegistry) context;
            listenerRegistry.addListener(this);
            this.callback = hybridCallback;

            // The receiver is registered only once per instance, even if the page calls this
            // action again; the later call just replaces the callback.
            if (mReceiver == null) {
                mReceiver = new HomeStatusReceiver();
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                context.registerReceiver(mReceiver, intentFilter);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (callback != null && hasToBackground) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", "toforeground");
                jsonObject.put("reusable", true);
            } catch (Exception ignore) { }
            callback.actionDidFinish(null, jsonObject);
        }
        // Both flags are cleared on every resume, whether or not an event was sent.
        isPause = false;
        hasToBackground = false;
    }

    @Override
    public void onPause(Activity activity) {
        isPause = true;
    }

    @Override
    public boolean onDestroy(Activity activity) {
        // The same Activity is used to unregister the receiver, which assumes it is the context
        // that registered it in doAction.
        if (activity != null && this.mReceiver != null) { activity.unregisterReceiver(mReceiver); }

        if (callback != null && activity instanceof ListenerRegistry) {
            ((ListenerRegistry) activity).removeListener(this);
        }
        return true;
    }

    /**
     * Inner class so it can read and set the outer callback and flags directly.
     */
    class HomeStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Home key: reported at once if the activity has not paused yet.
                if (TextUtils.equals("homekey", reason)) {
                    if (callback != null && !isPause) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", "tobackground");
                            jsonObject.put("reusable", true);
                        } catch (Exception ignore) { }
                        callback.actionDidFinish(null, jsonObject);
                        hasToBackground = true;
                    }
                } else if (TextUtils.equals("recentapps", reason)) {
                    if (!hasToBackground && isPause && callback !=  null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", "tobackground");
                            jsonObject.put("reusable", true);
                        } catch (Exception ignore) { }
                        callback.actionDidFinish(null, jsonObject);
                        hasToBackground = true;
                    }
                }
            }
        }
    }
}
