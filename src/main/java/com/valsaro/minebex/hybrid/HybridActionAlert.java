/*
 * Shows a native alert for web content with a required title, an optional message and an optional
 * button label, and reports back only when that single button is tapped.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.beishop.bdbase.BeidianUtils;

import org.json.JSONObject;

public class HybridActionAlert implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridCallback callback) {

        // If the context is an Activity that is already dead, no dialog is shown and no callback
        // is made. A context that is not an Activity passes this check.
        if (context != null && context instanceof Activity && BeidianUtils.isActivityDead((Activity) context)) {
            return;
        }

        String title = params.optString("title");
        if (TextUtils.isEmpty(title)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("title"), null);
            return;
        }

        String message = params.optString("message");
        String okTitle = params.optString("okTitle");
        // Without okTitle the button keeps its built-in default label.
        String btnText = "确定";
        if (!TextUtils.isEmpty(okTitle)) {
            btnText = okTitle;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Only the positive button calls the callback, so closing the dialog any other way leaves
        // the request unanswered.
        builder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.actionDidFinish(null, null);
            }
        });
        builder.show();
    }
}
