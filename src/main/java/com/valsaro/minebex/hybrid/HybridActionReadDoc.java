/*
 * Reads a named document through DocFileHelper.read and returns whatever it gives as the callback
 * data; an empty or missing filename is rejected as an invalid parameter.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.file.DocFileHelper;

import org.json.JSONObject;

public class HybridActionReadDoc implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        String filename = params.optString("filename");
        if (TextUtils.isEmpty(filename)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("filename"), null);
            return;
        }
        callback.actionDidFinish(null, DocFileHelper.read(context, filename));
    }
}
