/*
 * Registers the action as a lifecycle listener and sends "resume" to the page each time the host
 * activity resumes.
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

public class HybridActionShowPage implements HybridAction, HybridListener.PauseListener, HybridListener.ResumeListener{

    private HybridCallback callback;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback callback) {
        // Registration and storing the callback happen only when the context is a
        // ListenerRegistry; doAction itself never replies.
        if(context instanceof ListenerRegistry){
            ((ListenerRegistry) context).addListener(this);
            this.callback = callback;
        }
    }

    /**
     * Pause events are received but ignored.
     */
    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onResume(Activity context) {
        // The listener is never removed, so every resume sends "resume" again through the same
        // callback.
        if(callback != null){
            callback.actionDidFinish(null, "resume");
        }
    }
}
