/*
 * Runs a one-shot callback that other code has stored in the static sCallback, then reports true
 * to the page. The callback is consumed here, so a single registration fires at most once.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.trade.route.VarargsInvoker;

import org.json.JSONObject;

/**
 * 调用已登记的回调（只调用一次），然后回调 true
 */
public class HybridActionClosePoplayerForPay implements HybridAction {
    /**
     * Shared static slot: it is set outside this class and read and cleared by doAction.
     */
    public static VarargsInvoker sCallback;

    @Override
    public void doAction(JSONObject jsonParams, WebView webView, Context context, HybridCallback callback) {
        try {
            if (sCallback!=null){
                sCallback.invoke();
                // Cleared only after invoke returns; if invoke throws, the slot stays set and the
                // page gets an invalid-param error naming "data" instead of true.
                sCallback=null;
            }
            callback.actionDidFinish(null, true);
        } catch (Exception e) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
        }

    }
}
