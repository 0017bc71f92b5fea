/*
 * Opens a web page whose URL arrives in the intent's "url" extra, as a full-screen,
 * transparent-backed web view over the previous screen. onCreate sets up the window and the web
 * view settings, adds a hybrid marker to the user agent and builds the request headers. It then
 * loads the page with those headers.
 */
package com.valsaro.beishop.home.search.view;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.util.ClientInfo;
import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.net.WebSSR;
import com.valsaro.minebex.utils.StatusBarStyler;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.home.R;

import java.util.HashMap;

public class WebViewDialogActivity extends BdBaseActivity {

    private WebView webView;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is set ahead of super.onCreate so the choice is in place before the base activity's
        // own creation runs.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarStyler.applyStyle(this, 0, true);

        setContentView(R.layout.search_coupon_webview_dialog);
        HBWebView webView = findViewById(R.id.webview);
        webView.disablePullToRefresh();
        this.webView = webView.getRefreshableView();
        // A fully transparent background lets the underlying screen show through wherever the page
        // draws nothing.
        this.webView.setBackgroundColor(Color.parseColor("#00000000"));
        url = getIntent().getStringExtra("url");

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        WebSettings settings = this.webView.getSettings();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            String userAgent = settings.getUserAgentString();
            // Everything from an existing hybrid token onward is cut off so that the token is not
            // appended twice. The search omits the leading space, so "X Hybrid/1.0.1 Y" becomes "X
            // ", and the new token follows directly. If this fails, the error is only printed and
            // the page still loads.
            if (!TextUtils.isEmpty(userAgent) && userAgent.contains(" Hybrid/1.0.1 ")) {
                userAgent = userAgent.substring(0, userAgent.indexOf("Hybrid/1.0.1 "));
            }
            settings.setUserAgentString(
                    userAgent + String.format("Hybrid/1.0.1 Mallshop/%s (Android)", ClientInfo.getAppVersion(BaseApplication.getApplication())));

        } catch (Exception e) {
            e.printStackTrace();
        }
        settings.setJavaScriptEnabled(true);
        // Cached copies are used even when stale, and the network is used only when there is none.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        String monitorUrl = url;
        // 服务器端组建通道，返给客户端
        HashMap<String, String> headers = new HashMap<>();
        // This fixed past timestamp makes any server that honours it treat the resource as
        // modified and send the full body.
        headers.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
        Uri uri = Uri.parse(monitorUrl);
        // Client-pipe headers are added only for hosts with this prefix, and the empty-host check
        // keeps relative or malformed URLs out.
        if (uri != null && !TextUtils.isEmpty(uri.getHost()) && uri.getHost().startsWith("m.mallshop.example")) {
            WebSSR.setClientPipe(headers);
        }
        this.webView.loadUrl(monitorUrl, headers);
    }
}
