/*
 * Detaches the IM session keyed to the given context from MsgServiceManager, then clears IMCache's
 * current key. With a null context nothing is done.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.im.IMCache;
import com.valsaro.minebex.im.MsgServiceManager;

import org.json.JSONObject;

public class HybridActionDisconnectIM implements HybridAction {

    @Override
    public void doAction(JSONObject request, WebView webView, Context context, HybridCallback callback) {
        if (context != null) {
            MsgServiceManager.getInstance().detachSession(IMCache.keyFor(context));
            IMCache.clearCurrentKey();
        }
    }
}
