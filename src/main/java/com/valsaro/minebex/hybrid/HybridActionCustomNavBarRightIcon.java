/*
 * Lets a web page hide the right menu group or add an icon item to it, when the context is a
 * WebMenuHost. Hiding completes the request at once with true. Showing completes it with a null
 * result each time the icon is clicked.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.WebMenuHost;

import org.json.JSONObject;

public class HybridActionCustomNavBarRightIcon implements HybridAction {

    @Override
    public void doAction(JSONObject request, WebView webView, Context context, final HybridCallback callback) {
        if (context instanceof WebMenuHost) {
            // A missing hidden key counts as false, so an item is added from the request's icon
            // string.
            if (request.optBoolean("hidden", false)) {
                ((WebMenuHost) context).setMenuGroupVisible(false);
                callback.actionDidFinish(null, true);
            } else {
                ((WebMenuHost) context).setMenuGroupVisible(true);
                ((WebMenuHost) context).addMenuItem(request.optString("icon"),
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
