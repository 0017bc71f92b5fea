/*
 * Lets a web page hide the left navigation-bar menu group or show it with a custom titled item,
 * when the context is a NavBarHost. Hiding completes the request at once with true. Showing
 * completes it with a null result each time the item is clicked.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.NavBarHost;

import org.json.JSONObject;

public class HybridActionCustomNavBarLeftBtn implements HybridAction {

    @Override
    public void doAction(JSONObject request, WebView webView, Context context, final HybridCallback callback) {
        if (context instanceof NavBarHost) {
            // A missing hidden key counts as false, so the item is shown using the request's
            // title.
            if (request.optBoolean("hidden", false)) {
                ((NavBarHost) context).setLeftMenuGroupVisible(false);
                callback.actionDidFinish(null, true);
            } else {
                ((NavBarHost) context).setLeftMenuGroupVisible(true);
                ((NavBarHost) context).showLeftCustomMenuItem(request.optString("title"),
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
