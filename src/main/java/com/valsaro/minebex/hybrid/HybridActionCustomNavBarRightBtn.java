/*
 * Lets a web page hide the right menu group or show it with a custom titled item, when the context
 * is a WebViewHost. Hiding completes the request at once with true. Showing completes it with a
 * null result each time the item is clicked.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.WebViewHost;

import org.json.JSONObject;

public class HybridActionCustomNavBarRightBtn implements HybridAction {

    @Override
    public void doAction(JSONObject request, WebView webView, Context context, final HybridCallback callback) {
        if (context instanceof WebViewHost) {
            // A missing hidden key counts as false, so the item is shown using the request's
            // title.
            if (request.optBoolean("hidden", false)) {
                ((WebViewHost) context).setMenuGroupVisible(false);
                callback.actionDidFinish(null, true);
            } else {
                ((WebViewHost) context).setMenuGroupVisible(true);
                ((WebViewHost) context).showCustomMenuItem(request.optString("title"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.actionDidFinish(null, null);
                            }
                        });
            }
        }
    }
}
