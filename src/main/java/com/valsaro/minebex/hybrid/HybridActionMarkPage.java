/*
 * Lets a page switch the cursor setting of its host BaseActivity and sends the applied value back
 * as the result.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseActivity;

import org.json.JSONObject;

public class HybridActionMarkPage implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        boolean isMark = true;
        if (params != null) {
            try {
                // switch defaults to true, and a null params object also leaves it true.
                isMark = params.optBoolean("switch", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setIsCursor(isMark);
            callback.actionDidFinish(null, isMark);
        } else {
            // A host that is not a BaseActivity gets error code 2, and nothing is changed.
            callback.actionDidFinish(new HybridActionError(2, "Activity is not child of BaseActivity"), null);
        }
    }
}
