// Stand-in for the GY one-click-login SDK (not served): its JS bridge web view (the captcha page is never loaded here).
package com.g.gysdk.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String name, BridgeHandler handler) {
    }

    public void setDefaultHandler(BridgeHandler handler) {
    }
}
