/*
 * Handles an H5 request that carries a title and an optional long flag, passing the title to one
 * of two calls chosen by that flag.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dovar.dtoast.c;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

/**
 * 显示快捷提示
 */
public class HybridActionShowToast implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        String title = jsonObject.optString("title");
        // An empty or missing title is answered with an invalid title parameter error, and nothing
        // is passed on.
        if (!TextUtils.isEmpty(title)) {
            // A missing long flag reads as false and selects the c.a branch.
            boolean isLong = jsonObject.optBoolean("long");
            if (isLong) {
                c.c(context, title);
            } else {
                c.a(context, title);
            }
            hybridCallback.actionDidFinish(null, null);
        } else {
            hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("title"), null);
        }
    }
}
