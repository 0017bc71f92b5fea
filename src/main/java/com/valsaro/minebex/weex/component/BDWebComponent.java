/*
 * Wraps a BDWebView behind IWebView as a Weex component. The web view is built asynchronously on
 * the main looper at construction, or synchronously when the host view is requested first;
 * whichever runs second sees it already set and skips. Creating the host view attaches error and
 * page listeners, which turn web view callbacks into Weex events only when the page listens for
 * them. "src" and "show-loading" are forwarded to the web view, setAction maps three action names
 * onto navigation, and destroy releases the web view.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.IWebView;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex的web组件，支持Pull to refresh
 */
public class BDWebComponent extends WXComponent {

    /**
     * Null until creation succeeds; every use below checks for that first.
     */
    protected IWebView mWebView;

    /**
     * Action names accepted by setAction; the comparison is case-sensitive.
     */
    public static final String GO_BACK = "goBack";
    public static final String GO_FORWARD = "goForward";
    public static final String RELOAD = "reload";

    @Deprecated
    public BDWebComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, isLazy, basicComponentData);
    }

    /**
     * The web view is created by a post to the main looper; if it is still null when the host
     * view is requested, it is created there instead.
     */
    public BDWebComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
        // 在主线程异步创建webview
        createWebView();
    }

    /**
     * Because the work is posted, mWebView is usually still null when the constructor returns.
     */
    protected void createWebView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No context means the component is already detached, so the web view is not
                // built; an existing web view is kept.
                Context context = getContext();
                if (context == null || mWebView != null) {
                    return;
                }
                try {
                    // A creation failure is only printed, leaving mWebView null so
                    // initComponentHostView can try again.
                    mWebView = new BDWebView(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null when the web view cannot be created; the listeners are then never attached.
     */
    @Override
    public View initComponentHostView(@NonNull Context context) {
        if (mWebView == null) {
            try {
                mWebView = new BDWebView(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mWebView == null) {
            return null;
        }
        // Errors go through the private fireEvent overload, which wraps the type and message into
        // an "error" event.
        mWebView.setOnErrorListener(new IWebView.OnErrorListener() {
            @Override
            public void onError(String type, Object errorMsg) {
                fireEvent(type, errorMsg);
            }
        });
        mWebView.setOnPageListener(new IWebView.OnPageListener() {
            @Override
            public void onReceivedTitle(String title) {
                // Each page event is built and fired only if the page registered that event name.
                if (getEvents().contains("receivedtitle")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("title", title);
                    fireEvent("receivedtitle", params);
                }
            }

            @Override
            public void onPageStart(String url) {
                if (getEvents().contains("pagestart")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", url);
                    fireEvent("pagestart", params);
                }
            }

            @Override
            public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
                if (getEvents().contains("pagefinish")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", url);
                    params.put("canGoBack", canGoBack);
                    params.put("canGoForward", canGoForward);
                    fireEvent("pagefinish", params);
                }
            }
        });
        return mWebView.getView();
    }

    @Override
    public void destroy() {
        // The component is torn down first, then the web view is destroyed.
        super.destroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public boolean setProperty(String key, Object param) {
        // Both keys return true even when the value cannot be converted, so the superclass never
        // sees them; a null conversion result is ignored.
        switch (key) {
            case "show-loading":
                Boolean showLoading = WXUtils.getBoolean(param, null);
                if (showLoading != null) {
                    setShowLoading(showLoading.booleanValue());
                }
                return true;
            case "src":
                String src = WXUtils.getString(param, null);
                if (src != null) {
                    setUrl(src);
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @WXComponentProp(name = "show-loading")
    public void setShowLoading(boolean showLoading) {
        if (mWebView != null) {
            mWebView.setShowLoading(showLoading);
        }
    }

    @WXComponentProp(name = "src")
    public void setUrl(String url) {
        // The URL is rewritten through the instance's URI rewriting with type "web" before
        // loading. A src that arrives before the host view exists is not loaded here.
        if (!TextUtils.isEmpty(url) && getHostView() != null) {
            if (!TextUtils.isEmpty(url)) {
                url = getInstance().rewriteUri(Uri.parse(url), "web").toString();
                loadUrl(url);
            }
        }
    }

    @WXComponentProp(name = "disablePullToRefresh")
    public void disablePullToRefresh(boolean disable) {
        if (getHostView() == null) {
            return;
        }
        // The host view is cast to BDWebView. Only disable = true has an effect; false changes
        // nothing.
        BDWebView BDWebView = (BDWebView) getHostView();
        if (disable) {
            BDWebView.disablePullToRefresh();
        }
    }

    /**
     * Unknown or empty action names are ignored.
     */
    public void setAction(String action){
        if (!TextUtils.isEmpty(action)) {
            if(action.equals(GO_BACK)){
                goBack();
            } else if(action.equals(GO_FORWARD)) {
                goForward();
            } else if(action.equals(RELOAD)) {
                reload();
            }
        }
    }

    /**
     * Calls with an Object message resolve to this overload. The Map call inside resolves to the
     * inherited fireEvent(String, Map) because Map is more specific, so it does not recurse.
     */
    private void fireEvent(String errorType, Object errorMsg) {
        if (getEvents().contains("error")) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", errorType);
            params.put("errorMsg", errorMsg);
            fireEvent("error", params);
        }
    }

    private void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    // 重新加载页面
    private void reload(){
        if(mWebView != null){
            mWebView.reload();
        }
    }

    /**
     * These navigation helpers, like reload and loadUrl, do nothing while no web view exists.
     */
    private void goForward(){
        if(mWebView != null){
            mWebView.goForward();
        }
    }

    private void goBack(){
        if(mWebView != null){
            mWebView.goBack();
        }
    }
}
