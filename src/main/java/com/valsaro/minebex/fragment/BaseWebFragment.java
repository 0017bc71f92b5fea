/*
 * Shows a page in a WebView that the fragment creates itself, loading either the url argument
 * (passed through WebCacheUtils.toHttps) or the raw HTML in the content argument. The WebView gets
 * a timestamped id tag, a HybridBridge exposed to page script as WebViewJavascriptBridge, and a
 * client that serves locally cached files and hands link clicks to CommonUtil. The fragment also
 * keeps the HybridListeners added through ListenerRegistry and tells its ShareListeners when a
 * share event of type 0 arrives from EventBus. onDestroyView removes the callbacks stored under
 * the id tag and destroys the WebView through WebViewCleaner.
 */
package com.valsaro.minebex.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.common.share.event.ShareTarget;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.file.FileUtils;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.WebViewCleaner;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础的webFragment实现
 *
 */

public class BaseWebFragment extends BaseFragment implements ListenerRegistry{

    /**
     * When both are set, url is loaded and content is ignored.
     */
    private String url;
    private String content;
    private WebView webView;
    private WebViewCleaner webViewHelper;

    private List<HybridListener> listeners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, url and content stay null and onCreateView loads nothing.
        if (getArguments() == null) {
            return;
        }

        url = WebCacheUtils.toHttps(getArguments().getString("url"));
        content = getArguments().getString("content");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化WebView实例
        webView = new WebView(getActivity());
        // This id links callbacks to this WebView; onDestroyView reads the same tag to remove them
        // from CallbackManager.
        String webViewId = "communication_web_" + System.currentTimeMillis();// 唯一ID，关联到请求跟回调
        webView.setTag(R.string.communication_web_id_key, webViewId);
        webViewHelper = new WebViewCleaner();
        webViewHelper.bindWebView(webView);

        // Before API 19, the platform itself adds these JavaScript interfaces; they are removed so
        // page script cannot call them.
        if (Build.VERSION.SDK_INT < 19) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // File access is turned off in every form: file URLs cannot be loaded, and script from a
        // file URL cannot read other files or origins.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // The app cache is kept in the app-private directory named cache.
        settings.setAppCachePath(getActivity().getDir("cache", Context.MODE_PRIVATE).getPath());

        HybridBridge bridge = new HybridBridge(webView, getActivity());
        // Page script reaches the bridge under the same global name that WebViewCallbackInvoker's
        // scripts call into.
        webView.addJavascriptInterface(bridge, "WebViewJavascriptBridge");

        try {
            // The mixed content setting needs API 21. The user agent gets a suffix of the form "
            // Hybrid/1.0.1 brand/version (Android)". Any exception here is only logged, so the
            // page still loads.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            settings.setUserAgentString(settings.getUserAgentString()
                    + String.format(" Hybrid/1.0.1 %s/%s (Android)",
                    MinebexConfig.brandName, DeviceInfo.getAppVersionName(getActivity())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyWebViewClient myWebViewClient = new MyWebViewClient(getActivity());

        webView.setWebViewClient(myWebViewClient);
        if(!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(content)) {
            // The about:blank base URL means relative links in the HTML do not resolve against any
            // site.
            webView.loadDataWithBaseURL("about:blank", content, "text/html", "UTF-8", null);
        }

        return webView;
    }

    @Override
    public void onDestroyView() {
        // The tag is read back as the String set in onCreateView; webViewHelper.destroy relies on
        // onCreateView having run.
        if (webView != null)
            com.valsaro.minebex.bridge.CallbackManager.getInstance().removeCallbacks((String) webView.getTag(R.string.communication_web_id_key));
        webViewHelper.destroy();

        webViewHelper = null;
        webView = null;
        super.onDestroyView();
    }

    @Override
    public void addListener(HybridListener listener) {
        // The list is created on the first add. Duplicates are kept, so a listener added twice is
        // notified twice, and each remove drops one copy.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(HybridListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Events arrive only while the fragment is registered with EventBus, which BaseFragment undoes
     * in onDestroyView; only type 0 is handled, and every ShareListener gets shareSuccess(true).
     */
    public void onEventMainThread(ShareTarget event) {
        if (event.type == 0) {
            if (listeners != null) {
                HybridListener.ShareListener listener;
                for (HybridListener hybridListener : listeners) {
                    if (hybridListener instanceof HybridListener.ShareListener) {
                        listener = (HybridListener.ShareListener) hybridListener;
                        listener.shareSuccess(true);
                    }
                }
            }
        }
    }

    /**
     * Static, with a weak Context, so the client does not keep the activity alive.
     */
    static class MyWebViewClient extends WebViewClient {
        private WeakReference<Context> mContext;
        private boolean firstPage = true;

        private MyWebViewClient(Context context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The method always returns true, so the WebView never navigates to the link by
            // itself. The URL is passed to CommonUtil.isAllowedByConfig when a context is still
            // alive; otherwise nothing happens.
            Context context = mContext.get();
            if (context == null) {
                return true;
            }

            CommonUtil.isAllowedByConfig(url, mContext.get());

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (firstPage) {
                mContext.get();
                firstPage = false;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String type = WebCacheUtils.getMimeTypeFromUrl(url);
            String localFile = WebCacheUtils.getCachedPath(url);
            WebResourceResponse response;
            FileInputStream is;
            if (!TextUtils.isEmpty(localFile)) {
                is = FileUtils.openInputStream(localFile.replace("file://", ""));
                response = new WebResourceResponse(type, "UTF-8", is);
                return response;
            }
            return super.shouldInterceptRequest(view, url);
        }
    }
}
