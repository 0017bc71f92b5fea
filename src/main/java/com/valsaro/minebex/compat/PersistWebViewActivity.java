/*
 * A login-gated customer-service web page. Before the base onCreate runs, it picks the start URL
 * from router parameters, falling back to the configured custom-server URL. It then disables
 * pull-to-refresh and swipe-back and registers an inner EventReceiver. A URL override is offered
 * first to HBRouter, then to the base class; "downloadserver" paths and other external links open
 * in a separate WebViewActivity. Back and the home button go through loadInitialUrl, which decides
 * between finishing and stepping back. A ClosePersistWebViewEvent posts message 1000, and the
 * handler finishes the page when it arrives.
 */
package com.valsaro.minebex.compat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.torvilia.obm.webview.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.utils.ImageUploader;

import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

@TrackingConfig
@Router(value = {"bb/base/customer"}, bundleName = "Compat", login = true)
public class PersistWebViewActivity extends WebViewActivity {

    // Static, so it is shared by all instances. onResume resets it to this class's name.
    public static String activityName = "com.valsaro.minebex.compat.PersistWebViewActivity";
    // True between onResume and onPause of any instance.
    public static boolean resumed;

    // Message 1000 finishes the activity. onCreate, onNewIntent and onDestroy remove pending ones
    // so a stale close request does not fire.
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                finish();
            }
        }

    };

    private EventReceiver eventReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle params = getIntent().getExtras();
        // The URL is only overridden when the page was opened through the router. It is assigned
        // before the base onCreate runs.
        if (HBRouter.getString(params, "router_target") != null) {
            currentUrl = HBRouter.getString(params, "url");
            if (TextUtils.isEmpty(currentUrl)) {
                currentUrl = ConfigManager.getInstance().getCustomServer();
            }
        }
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        refreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        handler.removeMessages(1000);

        eventReceiver = new EventReceiver();
        EventBus.getDefault().register(eventReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        handler.removeMessages(1000);
    }

    @Override
    public final boolean handleUrlOverride(WebView view, String url) {
        // Reaching the custom-server URL sets the support title.
        if (TextUtils.equals(url, ConfigManager.getInstance().getCustomServer())) {
            setCenterTitle("客服与帮助");
        }
        // The first handler that accepts the URL ends the override, in order: router, base class,
        // download path, external link.
        if (openViaRouter(url, this))
            return true;
        // 其他情况参考父类处理
        if (super.handleUrlOverride(view, url))
            return true;
        try {
            // A URL with no path throws on endsWith. The exception is caught, and the URL falls
            // through to the external-link check.
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (path.endsWith("downloadserver")) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("hide_share", true);
                intent.putExtra("title", "大图浏览");
                ActivityStarter.startActivitySafely(this, intent);
                return true;
            }
        } catch (Exception e) {

        }
        // 如果是外链，使用带toolbar的Activity打开
        if (webView != null && !TextUtils.equals(url, webView.getUrl()) && !isLive800Url(url)) {
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("url",url);
            intent.putExtra("hide_share", true);
            ActivityStarter.startActivitySafely(this, intent);
            return true;
        }
        return false;
    }

    // 使用路由打开，如果成功则返回true
    private boolean openViaRouter(String url, Context context) {
        // The bundle carries this class's name as "pre_activity". Any Throwable during routing
        // counts as not opened.
        boolean openResult = false;
        if (TextUtils.isEmpty(url))
            return openResult;
        try {
            Bundle param = new Bundle();
            // 添加当前class的信息当做前一个页面的信息
            param.putString("pre_activity", PersistWebViewActivity.this.getClass().getName());
            openResult = HBRouter.open(context, url, param);
            if (openResult)
                LogUtils.log("HBRouter", "Hit Directly Open url = " + url);
        } catch (Throwable e) {
        }
        return openResult;
    }

    @Override
    public final void onPageLoaded(WebView webView, String url) {
        super.onPageLoaded(webView, url);
        // Clearing history on the custom-server page makes it the root of back navigation.
        if ((TextUtils.equals(url, ConfigManager.getInstance().getCustomServer())) && this.webView != null) {
            this.webView.clearHistory();
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1000);
        if (eventReceiver != null) {
            EventBus.getDefault().unregister(eventReceiver);
            eventReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never pops WebView history here; loadInitialUrl decides instead.
        loadInitialUrl();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            loadInitialUrl();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Only pages whose URL contains the custom-server URL, "help/myService.html" or
    // "robot_beidian.html" upload the screenshot. The uploaded path is passed to the page's
    // screenCapture function: evaluateJavascript is used on API 19 and above, a javascript: load
    // on older versions. Upload errors are ignored.
    @Override
    public final void onSaveResult(String screenCapFile) {
        // 仅在客服相关页面上传截图并回传给页面
        if (null != webView && !TextUtils.isEmpty(webView.getUrl())) {
            String webViewUrl = webView.getUrl();
            if (!webViewUrl.contains(ConfigManager.getInstance().getCustomServer())
                    && !webViewUrl.contains("help/myService.html")
                    && !webViewUrl.contains("robot_beidian.html")) {
                return;
            }
            final PersistWebViewActivity activity = this;
            ImageUploader.uploadImageOfType(screenCapFile, new ImageUploader.ImageUploadCallback() {
                @Override
                public void onUploadSuccess(final String imgUrl, final String path) {
                    final String url = String.format("javascript:screenCapture('%s')", path);
                    if (android.os.Build.VERSION.SDK_INT >= 19) {
                        if (activity.webView != null) {
                            // 19 support
                            activity.webView.evaluateJavascript(url, null);
                        }
                    } else {
                        if (activity.webView != null) {
                            activity.webView.loadUrl(url);
                        }
                    }
                }

                @Override
                public void showMessage(String error) {

                }
            }, "beiimg");
        }
    }

    private void loadInitialUrl() {
        // With no page, finish. On the custom-server or myService page, unless it is the robot
        // page, finish. On a Live800 page, the two consult pages step back if there is history and
        // otherwise finish; other Live800 pages go to closeIfNotHandled. Anything else finishes.
        if (null == webView || null == webView.getUrl()) {
            finish();
        } else if ((webView.getUrl().contains(ConfigManager.getInstance().getCustomServer()) || webView.getUrl().contains("help/myService.html"))
                && !webView.getUrl().contains("robot_beidian.html")){
            finish();
        } else if (isOnCustomerServicePage()) {
            String url = webView.getUrl();
            if (TextUtils.equals(url, "http://m.shop.example/help/product-consult.html")
                    || TextUtils.equals(url, "http://m.shop.example/help/order-consult.html")){
                if (webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }else {
                closeIfNotHandled();
            }
        } else {
            finish();
        }
    }

    private boolean isOnCustomerServicePage() {
        if (webView == null) {
            return false;
        }
        new StringBuilder().append(webView.getUrl());
        return isLive800Url(webView.getUrl());
    }

    // Matches the whole URL against the cached Live800 pattern from config. An empty URL, or any
    // exception while matching, gives false.
    private static boolean isLive800Url(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                return Pattern.matches(ConfigManager.getInstance().getLive800CachedReg(), url);
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activityName = PersistWebViewActivity.class.getName();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }


    // A separate subscriber registered with EventBus for close events. Removing before sending
    // keeps at most one close message pending.
    final class EventReceiver {
        private PersistWebViewActivity activity = PersistWebViewActivity.this;

        public void onEventMainThread(ClosePersistWebViewEvent event) {
            activity.handler.removeMessages(1000);
            activity.handler.sendEmptyMessage(1000);
        }

    }
}
