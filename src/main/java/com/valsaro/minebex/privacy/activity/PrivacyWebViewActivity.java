/*
 * Shows the privacy policy and user agreement pages in a pull-to-refresh WebView. onCreate sets up
 * the WebView and then picks a PolicyLoader from the router target. That loader finds the page
 * address, stores it in url and calls loadUrl, or it finishes the activity. The nested chrome
 * client and view client drive the progress bar, the page title, link routing and load timing, and
 * they stop the page after repeated blank pages. The presenter's Rx subscriptions are collected in
 * disposables and disposed in onDestroy.
 */
package com.valsaro.minebex.privacy.activity;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.activity.BaseWebNavBarControlActivity;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.analyse.monitor.PagePerfMonitor;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.net.WebSSR;
import com.valsaro.minebex.privacy.WebViewProvider;
import com.valsaro.minebex.privacy.presenter.PolicyLoader;
import com.valsaro.minebex.privacy.presenter.PrivacyPolicyPresenter;
import com.valsaro.minebex.privacy.presenter.UserAgreementPresenter;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.WebViewCleaner;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载WebView
 */
@Router(bundleName = "HBSDK", value = {"hb/base/privacy_policy", "hb/base/user_agreement"})
@TrackingConfig(name = "PrivacyWebViewActivity", isolated = true)
public class PrivacyWebViewActivity extends BaseWebNavBarControlActivity implements WebViewProvider {

    // Link router; when its open call reports a URL as handled, the WebView does not load that
    // URL.
    UrlRouter manager;
    // Page address, written by the presenter's openPage just before it calls loadUrl.
    public String url;
    // Holds the presenter's policy fetch subscription, so onDestroy can cancel a result that is
    // still in flight.
    public CompositeDisposable disposables = new CompositeDisposable();
    private ProgressBar progressBar;
    private HBWebView hybridWebView;
    private WebView webView;
    // Set from network connectivity at creation, not from any setting. It gates title updates and
    // the blank-page counter, and it is passed to the presenter as readOnly.
    private boolean showPageTitle;
    private WebViewCleaner webViewHelper;
    // Counts about:blank page finishes in a row while showPageTitle is true.
    private int redirectCount;
    private PolicyLoader presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        manager = UrlRouter.getInstance();

        progressBar = (ProgressBar) findViewById(R.id.webview_loading_progressbar);
        hybridWebView = (HBWebView) findViewById(R.id.activity_webview);

        webView = hybridWebView.getRefreshableView();
        showPageTitle = NetworkTypeChecker.isNetworkConnected(this);

        // A caller can pass refreshUnable to turn pull-to-refresh off from the start.
        boolean refreshUnable = getIntent().getBooleanExtra("refreshUnable", false);
        if (refreshUnable) {
            hybridWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        webViewHelper = new WebViewCleaner();
        webViewHelper.bindWebView(webView);
        WebSettings settings = webView.getSettings();
        // Wide viewport together with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        try {
            // Compatibility mode lets some http resources load inside https pages; the setter
            // exists only from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            String userAgent = settings.getUserAgentString();
            // Cuts off any Hybrid suffix already in the user agent, so the fresh suffix with the
            // app name and version appears only once.
            if (!TextUtils.isEmpty(userAgent) && userAgent.contains(" Hybrid/1.0.1 ")) {
                userAgent = userAgent.substring(0, userAgent.indexOf("Hybrid/1.0.1 "));
            }
            userAgent = userAgent
                    + String.format(" Hybrid/1.0.1 %s/%s (Android)", MinebexConfig.appName,
                    DeviceInfo.getAppVersionName(this));
            settings.setUserAgentString(userAgent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Remote WebView debugging is turned on only when debug logging is on; the API needs
        // KitKat or later.
        if (LogUtils.debug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(new PrivacyWebChromeClient());
        webView.setWebViewClient(new PrivacyWebViewClient());

        hybridWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                try {
                    String title = webView.getTitle();
                    // The title is replaced only when no logo view is set, so a logo is never
                    // covered.
                    if (!TextUtils.isEmpty(title) && mLogoView == null) {
                        PrivacyWebViewActivity.this.setCenterTitle(title);
                    }

                    //下拉刷新时需要从服务器拉最新的数据，不使用缓存。
                    webView.loadUrl(webView.getUrl(), buildHeaders(webView.getUrl(), true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
            }
        });

        // router_target is the route that opened the activity; any route other than the two known
        // ones finishes the activity at once.
        String router = getData().getString("router_target");
        if (("hb/base/privacy_policy").equals(router)){
            presenter = new PrivacyPolicyPresenter(this, showPageTitle);
        } else if (("hb/base/user_agreement").equals(router)) {
            presenter = new UserAgreementPresenter(this, showPageTitle);
        }

        if(presenter != null){
            presenter.load();
        }else{
            finish();
        }
    }

    // If url is empty (openPage did not set it, or set it empty), the activity closes instead of
    // loading a blank page.
    public final void loadUrl() {
        if(!TextUtils.isEmpty(url)) {
            webView.loadUrl(url, buildHeaders(url, false));
        }else{
            finish();
        }
    }

    @Override
    public final WebView getWebView() {
        return webView;
    }

    // The hybrid file chooser and loading-indicator callbacks are deliberately no-ops on this
    // page.
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
    }

    @Override
    public void showLoading(String videoPath) {

    }

    @Override
    public void dismissLoading() {

    }

    // Builds a new header map on each call. For example, bypassCache false on a host that does not
    // match returns an empty map, and true on the same host returns only the If-Modified-Since
    // entry.
    public static Map<String, String> buildHeaders(String url, boolean bypassCache) {
        HashMap<String, String> map = new HashMap<>();
        if (bypassCache) {
            map.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
        }
        Uri uri = Uri.parse(url);
        String hosts[] = {"m.beidian.com", "local.beicang.com"};
        // Hosts are matched by prefix; only on a match does WebSSR add its own entries to the same
        // map.
        if (!(uri == null || TextUtils.isEmpty(uri.getHost()))) {
            for (int i = 0; i < hosts.length; ++i) {
                if (uri.getHost().startsWith(hosts[i])) {
                    WebSSR.setClientPipe(map);
                    break;
                }
            }
        }
        return map;
    }

    class PrivacyWebChromeClient extends WebChromeClient {
        private PrivacyWebChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // The page title is shown only when there was connectivity at creation and no logo
            // view is set.
            if (mLogoView == null && showPageTitle) {
                setCenterTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is made visible again for a new load that starts after an earlier load hid
            // it at 100.
            if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {

                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    class PrivacyWebViewClient extends WebViewClient {
        private PrivacyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The router gets first chance at every link.
            boolean processed = manager.open(url, PrivacyWebViewActivity.this);
            if (!processed) {
                // An unrouted link whose scheme is not in this list, such as "tel:123", is
                // swallowed: returning true stops the WebView from loading it.
                if (!url.startsWith("http://") && !url.startsWith("https://")
                        && !url.startsWith("ftp://") && !url.startsWith("ftps://")
                        && !url.startsWith("file://") && !url.startsWith("data://")) {
                    processed = true;
                }
            }
            if (processed) {
                return true;
            }
            // Closes timing for the current page before the WebView goes on to the new URL.
            PagePerfMonitor.getInstance().endPage(view.getUrl());
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            PagePerfMonitor.getInstance().markLoaded(url);
            if (hybridWebView != null) {
                hybridWebView.onRefreshComplete();
            }
            // Example: three about:blank finishes in a row push the count to 1, 2, then 3 and
            // close the activity; any other page in between resets the count to 0.
            if("about:blank".equals(url) && showPageTitle) {
                redirectCount++;
                if(redirectCount >= 3){
                    redirectCount = 0;
                    webView.stopLoading();
                    finish();
                    return;
                }
            }else {
                redirectCount = 0;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled rather than continued, and the error is still reported to the
            // monitor below.
            if (handler != null) {
                try {
                    handler.cancel();
                } catch (Exception e) {
                    super.onReceivedSslError(view, handler, error);
                }
            }
            try {
                // Throwables are swallowed so that reporting the error can never break the WebView
                // callback.
                String msg = "https error " + error.getUrl();
                PagePerfMonitor.getInstance().setError(view.getUrl(), error.getPrimaryError(), msg);
            } catch (Throwable e) {
            }
        }

    }

    @Override
    public final boolean isRightButtonHiddenByDefault() {
        return true;
    }

    @Override
    public final void onShareClicked() {
    }

    @Override
    public final void onBackClicked() {
        // Back first walks the WebView history and closes the page only when no history is left,
        // sending all timing data when it closes.
        if (webView.canGoBack()) {
            webView.goBack();
            PagePerfMonitor.getInstance().resumePage(webView.getUrl());
        } else {
            this.finish();
            PagePerfMonitor.getInstance().reportAll();
        }
    }

    @Override
    public void disablePullToRefresh() {
        if (hybridWebView != null) {
            hybridWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void hybridRefresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void enablePullToRefresh() {
        if (hybridWebView != null) {
            // PULL_FROM_START turns on the pull-down refresh only, matching the empty
            // onPullUpToRefresh.
            hybridWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending policy fetch so its consumers do not run after the activity is
        // destroyed.
        disposables.dispose();
    }
}
