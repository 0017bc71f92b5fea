/*
 * Returns the clipboard's current text, trimmed, to the H5 page, or an empty string when there is
 * no clipboard service or no text; no error is ever reported.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.ClipboardManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

/**
 * The deprecated android.text.ClipboardManager is used, whose getText gives the current clip as
 * text.
 */
@SuppressWarnings("deprecation")
public class HybridActionPaste implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback callback) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = "";
        if (cmb != null && cmb.getText() != null)
            text = cmb.getText().toString().trim();
        callback.actionDidFinish(null, text);
    }
}
