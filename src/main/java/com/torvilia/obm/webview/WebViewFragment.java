/*
 * Hosts one hybrid web page inside a fragment. onCreateView reads the launch arguments, configures
 * the WebView (viewport, mixed content, user agent, a JavaScript bridge, debugging) and then
 * either hands the URL to UrlRouter for native handling or loads it with headers from
 * buildHeaders. MyWebViewClient and MineBexWebChromeClient feed page events into PagePerfMonitor,
 * the progress bar, pull-to-refresh, the share fields and messageHandler, which completes stalled
 * refreshes and opens the share dialog. File chooser requests store a ValueCallback, run through
 * the permission helper, the image picker and camera or gallery activities, and are answered in
 * onActivityResult. Registered HybridListeners receive permission, activity-result, resume and
 * share callbacks, and onDestroyView undoes the EventBus registration, pending messages and view
 * bindings made during creation.
 */
package com.torvilia.obm.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.android.hbautumn.share.ShareHandler;
import com.minebex.common.share.event.ShareTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.analyse.monitor.PagePerfMonitor;
import com.valsaro.minebex.bridge.CallbackManager;
import com.valsaro.minebex.compat.ImageCheckActivity;
import com.valsaro.minebex.compat.ImageCompressor;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.core.ThreadPools;
import com.valsaro.minebex.file.FileUtils;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.interfaces.WebViewHost;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.net.WebSSR;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.ClientCallback;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.utils.WebViewCleaner;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.CommonUtils;
import com.valsaro.beishop.bdbase.ShareBridge;
import com.valsaro.beishop.bdbase.StateCallback;
import com.valsaro.beishop.bdbase.event.ResultEvent;
import com.valsaro.beishop.bdbase.save.BitmapSaveTask;
import com.valsaro.beishop.bdbase.save.SaveFileTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/*
  承载混合页面的 WebView Fragment
 */
@TrackingConfig(name = "WebViewFragment", tracked = true)
public class WebViewFragment extends BdBaseFragment implements ListenerRegistry, WebViewHost, ShareBridge {

    /**
     * Pull-to-refresh container from the layout; webView is its refreshable child, so both are set
     * together in onCreateView.
     */
    protected HBWebView refreshView;
    /**
     * Optional observer: onReset after the first load starts, onEnter after each page finishes,
     * onExit on the legacy error callback; every call is null-checked.
     */
    public StateCallback pageListener;
    protected WebView webView;
    /**
     * Most recent http or https URL accepted by recordUrl; it is the previous page passed to
     * PagePerfMonitor and the source of the tracking-host check in onPageStarted.
     */
    String lastUrl;
    @FieldKey("url")
    private String url = "";
    private String title;
    private boolean hideShare;
    /**
     * The share fields below are overwritten by page titles and by setShareContent, and
     * shareWithPlatform fills empty ones with fallbacks just before sharing.
     */
    protected String shareTitle = "";
    protected String shareImage = "";
    protected String shareUrl = "";
    protected String shareDesc = "";
    protected String shareCallback = "";
    /**
     * Platform list passed to showShareDialog; only a non-empty platform string from
     * setShareContent replaces it.
     */
    protected String sharePlatforms = "weixin_timeline_qq_qzone_copy";
    private boolean firstLoad = true;
    /**
     * Parsed from the "disable_cache" argument; it stays 0 when the argument is missing or not a
     * number, and 0 is the value that turns on serving locally cached files in
     * shouldInterceptRequest.
     */
    protected int cacheMode;
    /**
     * True from onPageStarted until onPageFinished; the delayed message 1200 only ends the refresh
     * animation while this is still true.
     */
    protected boolean pageLoading;
    private ProgressBar progressBar;
    /**
     * Pending chooser callbacks, legacy and array form; showImagePicker's cancel button and
     * onActivityResult answer them and set them back to null.
     */
    protected ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbackLollipop;
    protected UrlRouter urlHandler;
    /**
     * setMenuGroupVisible and showCustomMenuItem do nothing while this is null.
     */
    private Menu optionsMenu;
    private String customMenuTitle;
    private View.OnClickListener customMenuListener;
    private ShareHandler shareHelper;
    /**
     * Bound to webView in onCreateView and destroyed and dropped in onDestroyView.
     */
    private WebViewCleaner webCommunication;
    /**
     * Created lazily by addListener; iterated on the main thread by the lifecycle and event
     * callbacks and cleared in onDestroyView.
     */
    private List<HybridListener> listeners;
    /**
     * elapsedRealtime taken at view creation and handed to PagePerfMonitor.startPage for every
     * page start.
     */
    long startTime = 0;
    private UserInfoTask sTask;
    private boolean fromHome = false;
    /**
     * Kept in step by onHiddenChanged so a ResultEvent does not refresh a hidden page.
     */
    private boolean hidden;
    private boolean paused;//是否执行onpause
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Null before onCreateView and after onDestroyView.
     */
    public final WebView getWebView() {
        return this.webView;
    }

    /**
     * The list is created on first use and does not reject duplicates, so a listener added twice
     * receives every callback twice.
     */
    @Override
    public void addListener(HybridListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(final HybridListener listener) {
        // 移除操作投递到主线程执行
        if (listeners != null) {
            // Removal is posted to the main looper so it never runs while a main-thread callback
            // is iterating the list, which would throw ConcurrentModificationException; a listener
            // may therefore remove itself from inside its own callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(listener);
                }
            });
        }
    }

    @Override
    public final void callJs(String objName, String msg) {
        // Passes objName and msg to WebViewFragmentPermissions.withFileStoragePermission, which
        // decides how and when they are processed.
        WebViewFragmentPermissions.withFileStoragePermission(this, objName, msg);
    }

    @Override
    public final void callJsArray(JSONArray jsonArray, String actionType) {
        WebViewFragmentPermissions.withJsonStoragePermission(this, jsonArray, actionType);
    }

    /**
     * Loads the image through ImageLoader bound to this fragment and writes the resulting Bitmap
     * with CommonUtils.saveBitmap; the caller's text is passed on after a successful save and a
     * fixed failure text otherwise.
     */
    public final void saveImage(String image, final String toast) {
        ImageRequest imr = ImageLoader.with(this).load(image);
        imr.listener = new ImageLoadListener2() {
            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                // A null or non-Bitmap result ends here with no feedback at all.
                if (result == null || !(result instanceof Bitmap)) {
                    return;
                }
                try {
                    // An exception thrown while saving is reported the same way as a false return.
                    if (CommonUtils.saveBitmap(getActivity(), (Bitmap) result)) {
                        com.dovar.dtoast.c.a(getActivity(), toast);
                    } else {
                        com.dovar.dtoast.c.a(getActivity(), "保存图片失败");
                    }
                } catch (Exception e) {
                    com.dovar.dtoast.c.a(getActivity(), "保存图片失败");
                }
            }

            @Override
            public void onLoadFailed(View view, String path, String failMsg) {
                com.dovar.dtoast.c.a(getActivity(), "保存图片失败");
            }

            @Override
            public void onLoadStarted(View view) {

            }
        };
        // Starts the load; the listener must already be attached, which is why it is assigned
        // first.
        imr.fetch();
    }

    public final void saveImages(JSONArray imageArray, final String toast) {
        // BitmapSaveTask saves every entry of the array; the callback shows the loading overlay on
        // start and reports and hides it on finish.
        BitmapSaveTask bitmapSaveTask = new BitmapSaveTask(getActivity(), imageArray);
        bitmapSaveTask.callback = new SaveFileTask.SaveCallback() {
            @Override
            public void onStart() {
                showLoading("正在保存...");
            }

            @Override
            public void onFinish(boolean success) {
                String msg;
                if (success) {
                    // An empty toast argument falls back to the built-in success text.
                    msg = TextUtils.isEmpty(toast) ? "保存图片成功" : toast;
                    com.dovar.dtoast.c.a(getActivity(), msg);
                } else {
                    com.dovar.dtoast.c.a(getActivity(), "保存图片失败");
                }
                // Runs after either outcome so the overlay opened in onStart never stays visible.
                dismissLoading();
            }
        };
        bitmapSaveTask.startSaving();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission helper handles the result before the listeners, so its own pending action
        // continues first; only listeners implementing PermissionResultListener are notified.
        WebViewFragmentPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        if (listeners != null) {
            for (HybridListener listener : listeners) {
                if (listener instanceof HybridListener.PermissionResultListener) {
                    ((HybridListener.PermissionResultListener) listener).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        startTime = SystemClock.elapsedRealtime();
        // Arguments are required: a null bundle throws on the first getString below.
        Bundle bundle = getArguments();
        // 状态栏
        {
            String statusBarHidden = bundle.getString("statusBarHidden");
            String statusBarTextStyle = bundle.getString("statusBarStyle");
            // Hidden when the argument is "true" or "1"; the text style flag is true only for "0",
            // e.g. statusBarHidden "1" and statusBarStyle "0" give (true, true).
            StatusBarUtils.setStatusBar(getActivity(), "true".equals(statusBarHidden) || "1".equals(statusBarHidden), "0".equals(statusBarTextStyle));
        }

        fromHome = bundle.getBoolean("from_home");

        mFragmentView = inflater.inflate(R.layout.fragment_webview_page, container, false);
        title = bundle.getString("title");

        String url = bundle.getString("url");
        // Only a non-empty argument replaces the default empty url.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        this.url = WebCacheUtils.toHttps(this.url);
        // SMARTISAN 机型上把https替换成http
        if (!TextUtils.isEmpty(Build.BRAND)) {
            if (Build.BRAND.contains("SMARTISAN") && this.url.startsWith("https")) {
                this.url = this.url.replaceFirst("https", "http");
            }
        }
        hideShare = bundle.getBoolean("hide_share");
        try {
            // parseInt(null) or a non-number throws and is caught, leaving cacheMode at 0; an
            // argument of "1" gives 1 and disables cache interception.
            cacheMode = Integer.parseInt(bundle.getString("disable_cache"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 构建URL Handler
        urlHandler = UrlRouter.getInstance();

        progressBar = (ProgressBar) findViewById(R.id.webview_loading_progressbar);
        refreshView = (HBWebView) findViewById(R.id.activity_webview);
        webView = refreshView.getRefreshableView();
        // A per-view id stored as a tag; onDestroyView reads it back to remove this view's entries
        // from CallbackManager.
        String webId = "communication_web_" + System.currentTimeMillis();
        webView.setTag(R.string.communication_web_id_key, webId);
        webCommunication = new WebViewCleaner();
        webCommunication.bindWebView(webView);

        WebSettings settings = webView.getSettings();
        // 按页面宽度适配显示
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        JsBridge jsBridge = new JsBridge();
        // Exposed to page scripts under the same name the empty-body check in onPageFinished
        // calls.
        webView.addJavascriptInterface(jsBridge, "minebex");

        //解决http和https混用问题
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // setMixedContentMode exists only from API 21, hence the guard.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            //设置UserAgent
            {
                String userAgent = settings.getUserAgentString();
                // If the marker is already present, everything from the marker on is cut off
                // before the suffix is appended, so rebuilding the view does not stack suffixes;
                // the version comes from DeviceInfo.getAppVersionName.
                if (!TextUtils.isEmpty(userAgent) && userAgent.contains(" Hybrid/1.0.1 ")) {
                    userAgent = userAgent.substring(0, userAgent.indexOf("Hybrid/1.0.1 "));
                }
                settings.setUserAgentString(userAgent + String.format(" Hybrid/1.0.1 Obm/%s (Android)", DeviceInfo.getAppVersionName(getActivity())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (LogUtils.isDebug) {
            if (Build.VERSION.SDK_INT >= 19) {
                // Remote content debugging is turned on only for debug builds on API 19 and above.
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        webView.setWebChromeClient(new MineBexWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                try {
                    // Pulling down reloads the current URL with the refresh headers from
                    // buildHeaders; any exception is printed and the refresh is left to the 1200
                    // timeout or onPageFinished to end.
                    webView.loadUrl(webView.getUrl(), buildHeaders(webView.getUrl(), true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {

            }
        });

        shareHelper = new ShareHandler(getActivity());
        // The same ShareHandler is also installed as the host activity's shareListener when the
        // host is a BdBaseActivity.
        if (getActivity() instanceof BdBaseActivity) {
            ((BdBaseActivity) getActivity()).shareListener = shareHelper;
        }
        registerForContextMenu(webView);

        UrlRouter router = UrlRouter.getInstance();
        new Handler();
        // When the router claims the URL it is handled natively and the page is not loaded; the
        // activity is finished unless this fragment lives on the home screen, and the same happens
        // for an empty URL.
        if (router.open(this.url, getActivity())) {
            if (!fromHome) {
                getActivity().finish();
            }
        } else {
            if (!TextUtils.isEmpty(this.url)) {
                {
                    if (webView != null && getActivity() != null) {
                        // pageListener.onReset is called only after the load has been requested.
                        webView.loadUrl(this.url, buildHeaders(this.url, false));
                        if (pageListener != null) {
                            pageListener.onReset();
                        }
                    }
                }
            } else {
                if (!fromHome) {
                    getActivity().finish();
                }
            }
        }

        // Registered last so events arrive only once the views exist; greenrobot EventBus delivers
        // to the onEventMainThread methods on the main thread, and onDestroyView unregisters.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    /**
     * Returns a fresh map each call: a refresh adds one fixed conditional header, an empty URL
     * returns at that point, and URLs whose host starts with one specific prefix get extra entries
     * from WebSSR.setClientPipe; e.g. ("", true) gives one entry and a URL on another host with
     * false gives an empty map.
     */
    public static Map<String, String> buildHeaders(String targetUrl, boolean isRefresh) {
        Map<String, String> headers = new HashMap<>();
        if (isRefresh) {
            headers.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
        }
        if (TextUtils.isEmpty(targetUrl)) {
            return headers;
        }

        Uri targetUri = Uri.parse(targetUrl);
        //添加H5到原生的管道
        if (targetUri.getHost() != null && targetUri.getHost().startsWith("m.store.example")) {
            WebSSR.setClientPipe(headers);
        }
        return headers;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    /**
     * Only fragments on the home screen react: while visible and not already refreshing, the page
     * is scrolled to the top and the pull-to-refresh state is started.
     */
    public void onEventMainThread(ResultEvent event) {
        if (fromHome) {
            if (hidden) {
                return;
            }

            if (!refreshView.isRefreshing()) {
                webView.scrollTo(0, 0);
                refreshView.setRefreshing();
            }
        }
    }

    @Override
    public void showLoading(String text) {
        ((TextView) findViewById(R.id.web_text_loading)).setText(text);
        findViewById(R.id.web_loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        ((TextView) findViewById(R.id.web_text_loading)).setText("");
        findViewById(R.id.web_loading).setVisibility(View.GONE);
    }

    @Override
    public void setMenuGroupVisible(boolean isVisible) {
        if (optionsMenu != null) {
            // hideShare is updated only when the menu exists, and it tracks group 0's visibility
            // inverted.
            hideShare = !isVisible;
            optionsMenu.setGroupVisible(0, isVisible);
        }
    }

    @Override
    public void showCustomMenuItem(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text) && optionsMenu != null) {
            // Item 2 is removed and item 3 is reused or created with the new text, so repeated
            // calls keep a single custom item; the listener is stored for later clicks.
            optionsMenu.removeItem(2);
            customMenuTitle = text;
            MenuItem menuItem = optionsMenu.findItem(3);
            if (menuItem != null) {
                menuItem.setTitle(text);
            } else {
                menuItem = optionsMenu.add(0, 3, 0, text);
            }
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setVisible(true);
            customMenuListener = listener;
        }
    }

    @Override
    public void disablePullToRefresh() {
        if (refreshView != null) {
            // DISABLED turns off pulling entirely, while enablePullToRefresh restores
            // pull-from-start only.
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void enablePullToRefresh() {
        if (refreshView != null) {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback) {
        // Stores the legacy callback and starts the permission flow with an empty accept type.
        filePathCallback = callback;
        WebViewFragmentPermissions.withPageStoragePermission(this, "",
                getActivity());
    }

    @Override
    public void hybridRefresh() {
        if (webView != null) {
            // Plain reload, without the refresh headers used by pull-down and reloadWithoutCache.
            webView.reload();
        }
    }

    /**
     * JavascriptInterface methods are called off the UI thread, so each one posts its work to the
     * activity's UI thread before touching views or fields.
     */
    protected final class JsBridge {
        @JavascriptInterface
        public final void reloadWithoutCache() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reloads the current URL with refresh headers; exceptions, for example
                        // once the view has been released, are swallowed.
                        webView.loadUrl(webView.getUrl(), buildHeaders(webView.getUrl(), true));
                    } catch (Exception e) {
                        // ignored
                    }
                }
            });
        }

        @JavascriptInterface
        public final void setShareContent(final String content) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The content is applied only while message 1000 is queued on messageHandler;
                    // removing it below stops handleMessage from opening a second dialog with
                    // older fields.
                    if (!messageHandler.hasMessages(1000)) {
                        return;
                    }
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(content);
                        // getString throws when title, desc, image or url is missing, which skips
                        // the whole update and leaves message 1000 queued; platform and callback
                        // are optional and default to "".
                        String title = json.getString("title");
                        String desc = json.getString("desc");
                        String pic = json.getString("image");
                        String url = json.getString("url");
                        String platform = json.optString("platform");
                        String callback = json.optString("callback");


                        messageHandler.removeMessages(1000);
                        shareTitle = title;
                        shareUrl = url;
                        shareImage = pic;
                        shareDesc = desc;
                        if (!TextUtils.isEmpty(platform)) {
                            // One token is removed from the page's list; if nothing is left, e.g.
                            // when the list was only that token, the previous sharePlatforms is
                            // kept.
                            platform = platform.replace("weibo", "");
                            if (!TextUtils.isEmpty(platform)) {
                                sharePlatforms = platform;
                            }
                        }
                        shareCallback = callback;
                        // When the dialog call returns a non-zero type, sharing with that type
                        // starts immediately.
                        int type = showShareDialog(getActivity(), sharePlatforms);
                        if (type != 0) {
                            shareWithPlatform(type);
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Chrome client that feeds titles into the share fields, drives the progress bar and routes
     * every file chooser variant into the shared permission and picker flow.
     */
    class MineBexWebChromeClient extends WebChromeClient {
        private MineBexWebChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String titleStr) {
            super.onReceivedTitle(view, titleStr);
            // With a URL the title becomes both share title and description; without one the URL,
            // description and image are cleared but shareTitle keeps its old value.
            if (view.getUrl() != null) {
                shareUrl = view.getUrl();
                shareTitle = titleStr;
                shareDesc = titleStr;
            } else {
                shareUrl = "";
                shareDesc = "";
                shareImage = "";
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Home-screen pages never show the bar; other pages show it while progress is below
            // 100 and hide it at 100.
            if (fromHome) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            super.onProgressChanged(view, newProgress);
        }

        /**
         * Not overrides: these public methods are matched by name and signature; each stores its
         * callback and starts the permission flow with the given or empty accept type.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            filePathCallback = uploadMsg;
            WebViewFragmentPermissions.withPageStoragePermission(WebViewFragment.this,
                    acceptType, getActivity());
        }

        public void openFileChooserAndroid5(ValueCallback<Uri[]> uploadMsg) {
            filePathCallbackLollipop = uploadMsg;
            WebViewFragmentPermissions.withPageStoragePermission(WebViewFragment.this, "",
                    getActivity());
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The capture argument is ignored.
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams params) {
            // Returning true takes ownership of the callback, which must later receive a value;
            // the chooser params are not used.
            openFileChooserAndroid5(filePathCallback);
            return true;
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so it closes only through an item or
     * the cancel button, which answers both pending callbacks with null.
     */
    public final void showImagePicker(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择图片");
        builder.setNegativeButton(activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                        if (filePathCallbackLollipop != null) {
                            filePathCallbackLollipop.onReceiveValue(null);
                            filePathCallbackLollipop = null;
                        }
                    }
                });
        builder.setItems(new String[]{"照相", "本地图库"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 goes through the camera permission flow; item 1 opens the gallery with
                // request code 200.
                if (which == 0) {
                    WebViewFragmentPermissions.withCameraPermission(WebViewFragment.this, activity);
                } else if (which == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    CommonUtils.startActivityForResultSafely(activity, intent, 200);
                }
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * The camera writes its photo to upload.jpg in Consts.tmpDir through a provider URI;
     * onActivityResult later compresses that file for request code 100.
     */
    final void captureImage(Activity activity) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tempFile = new File(Consts.tmpDir, "upload.jpg");

        Uri fileUri = CommonFileProvider.getShareUri(getActivity(), tempFile);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        CommonUtils.startActivityForResultSafely(activity, cameraIntent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Listeners see every result first, whatever its code.
        if (listeners != null) {
            for (HybridListener listener : listeners) {
                if (listener instanceof HybridListener.ActivityResultListener) {
                    ((HybridListener.ActivityResultListener) listener).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                // A gallery pick is forwarded to ImageCheckActivity with request code 300; the
                // callbacks stay pending until that activity returns.
                if (requestCode == 200) {
                    Intent intent = new Intent(getActivity(), ImageCheckActivity.class);
                    intent.setData(Uri.parse(data.getDataString()));
                    CommonUtils.startActivityForResultWithAnim(getActivity(), intent, 300);
                    return;
                } else {
                    try {
                        String path = Consts.tmpDir + "upload.jpg";
                        // Code 300 compresses the checked image into upload.jpg; any other
                        // successful code compresses the camera's upload.jpg into upload2.jpg and
                        // uses that.
                        if (requestCode == 300) {
                            String uri = data.getDataString();
                            ImageCompressor.saveCompressedImage(getActivity(), uri, path, true);
                        } else {
                            String compressedPath = Consts.tmpDir + "upload2.jpg";
                            ImageCompressor.saveCompressedImage(getActivity(), path, compressedPath, false);
                            path = compressedPath;
                        }
                        File file = new File(path);
                        Uri imgUri = Uri.fromFile(file);
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(imgUri);
                            filePathCallback = null;
                        }
                        // The array form receives a single-element array holding the file URI.
                        if (filePathCallbackLollipop != null) {
                            if (imgUri != null) {
                                filePathCallbackLollipop.onReceiveValue(new Uri[]{imgUri});
                            } else {
                                filePathCallbackLollipop.onReceiveValue(new Uri[]{});
                            }
                            filePathCallbackLollipop = null;
                        }
                    } catch (Exception e) {
                        // Any failure while compressing answers both callbacks with null so the
                        // page is not left waiting.
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                        if (filePathCallbackLollipop != null) {
                            filePathCallbackLollipop.onReceiveValue(null);
                            filePathCallbackLollipop = null;
                        }
                    }

                }
                break;
            default:
                // Any non-OK result, for whatever request code, clears both pending callbacks with
                // null.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathCallbackLollipop != null) {
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;
                }
                break;
        }
    }

    /**
     * Only URLs starting with "http" (so https too) that differ from lastUrl count, e.g. loading
     * the same URL twice records it once; the monitor gets the new and previous URL before lastUrl
     * moves on.
     */
    final void recordUrl(String url) {
        if (url.startsWith("http") && !TextUtils.equals(lastUrl, url)) {
            // 记录页面之间的跳转
            Map<String, Object> pageMap = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(lastUrl)) {
                try {
                    pageMap.put("last_url", URLEncoder.encode(lastUrl, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // ignored
                }
            }
            try {
                pageMap.put("url", URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // ignored
            }

            PagePerfMonitor.getInstance().setLastUrl(url, lastUrl);
            lastUrl = url;
        }
    }

    protected final boolean shouldOverrideUrl(String url) {
        recordUrl(url);
        if (urlHandler.open(url, getActivity())) {
            return true;
        }

        boolean isNativeLink = false;
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://")
                || url.startsWith("ftps://")
                || url.startsWith("file://") || url.startsWith("data://")) {
            isNativeLink = false;
        } else {
            isNativeLink = true;
        }
        return isNativeLink;
    }

    /**
     * Set in onPageStarted when the previous page was on one particular tracking host; an
     * intercepted link from such a page stops loading and finishes the activity.
     */
    boolean fromTrackingHost = false;
    private boolean urlIntercepted = false;
    private boolean sslProceeded = false;
    class MyWebViewClient extends WebViewClient {

        /**
         * Start time per URL, written on each onPageStarted.
         */
        private HashMap<String, Long> pageStarted = new HashMap<String, Long>();

        private MyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // True means the WebView does not load the URL; urlIntercepted remembers the decision
            // for onPageFinished.
            if (shouldOverrideUrl(url)) {
                urlIntercepted = true;
                if (fromTrackingHost) {
                    webView.stopLoading();
                    if (!fromHome) {
                        getActivity().finish();
                    }

                }
                return true;
            } else {
                urlIntercepted = false;
            }

            // Any http navigation away from the tracking host clears the flag before the current
            // page is ended in the monitor.
            if (url != null && !url.contains("t.promo.example") && url.startsWith("http")) {
                fromTrackingHost = false;
            }
            PagePerfMonitor.getInstance().endPage(view.getUrl());
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            if (cacheMode == 0) {
                //如果有问号先截取
                String path = url;
                if (url.contains("?")) {
                    path = url.substring(0, url.indexOf("?"));
                }
                String filePath = WebCacheUtils.getCachedPath(path);
                if (!TextUtils.isEmpty(filePath)) {
                    String mime = WebCacheUtils.getMimeTypeFromUrl(url);
                    // Turns a file URI into a plain path for FileUtils.openInputStream.
                    filePath = filePath.replace("file://", "");
                    FileInputStream fin = FileUtils.openInputStream(filePath);
                    WebResourceResponse webResource = new WebResourceResponse(mime, "UTF-8", fin);
                    Message msg = Message.obtain();
                    msg.arg1 = 10000;
                    msg.what = 200;
                    // A cache hit schedules message 200 with arg1 10000 after 300 ms, so the
                    // host's progress is set from the handler rather than from this request
                    // thread.
                    messageHandler.sendMessageDelayed(msg, 300);
                    return webResource;
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Legacy error callback: the error is recorded and pageListener is told onExit.
            super.onReceivedError(view, errorCode, description, failingUrl);
            PagePerfMonitor.getInstance().setError(failingUrl, errorCode, description);

            if (pageListener != null) {
                pageListener.onExit();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The resource-error and HTTP-error callbacks only record to the monitor on API 23 and
            // above, and any Throwable while reading the error is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    PagePerfMonitor.getInstance().setError(view.getUrl(), error.getErrorCode(), "https error " + error.getDescription());
                } catch (Throwable throwable) {

                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    PagePerfMonitor.getInstance().setError(view.getUrl(), errorResponse.getStatusCode(), "https error " + errorResponse.getReasonPhrase());

                } catch (Throwable throwable) {

                }
            }
        }

        // 证书校验失败时不继续加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            try {
                // cancel() aborts the load on every certificate error; the primary error code and
                // URL are recorded.
                handler.cancel();
                sslProceeded = false;

                PagePerfMonitor.getInstance().setError(view.getUrl(), error.getPrimaryError(), "https error " + error.getUrl());
            } catch (Throwable throwable) {

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start is stamped, and a URL containing "bloading=1" shows the loading
            // overlay with empty text.
            pageStarted.put(url, System.currentTimeMillis());
            if (url.contains("bloading=1")) {
                showLoading("");
            }
            // lastUrl is read before recordUrl below updates it, so this check looks at the
            // previous page, not the one starting.
            if (lastUrl != null && lastUrl.contains("t.promo.example")) {
                fromTrackingHost = true;
            } else {
                fromTrackingHost = false;
            }

            PagePerfMonitor.getInstance().startPage(url, startTime);
            recordUrl(url);
            super.onPageStarted(view, url, favicon);

            pageLoading = true;
            Message msg = Message.obtain();
            msg.what = 1200;
            // Message 1200 acts as a three-second timeout that ends the refresh animation if the
            // page is still loading.
            messageHandler.sendMessageDelayed(msg, 3000L);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // handlePageFinished runs first, then the injected script reloads through the bridge
            // without cache when the body is empty; it is skipped only when the page came from the
            // tracking host and the last link was intercepted.
            handlePageFinished(url);
            if (!fromTrackingHost || !urlIntercepted) {
                view.loadUrl("javascript:(function(){"
                        + "if(document.body.innerHTML.length == 0) {minebex.reloadWithoutCache();}" + "})()");
            }
            // Clearing pageLoading makes any queued 1200 message do nothing.
            pageLoading = false;
            if (pageListener != null) {
                pageListener.onEnter();
            }
        }
    }

    private String lastFallbackUrl = "";
    private int loadingStyle = 2;
    /**
     * Handles 200 by setting the BaseActivity host's progress to arg1, with cast errors caught,
     * 1000 by opening the share dialog, and 1200 by ending the refresh while still loading;
     * onDestroyView removes all three.
     */
    protected ClientCallback messageHandler = new ClientCallback(new ClientCallback.HandlerCallback() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                try {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).setSupportProgress(msg.arg1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 1000) {
                int type = showShareDialog(getActivity(), sharePlatforms);
                if (type != 0) {
                    shareWithPlatform(type);
                }
            } else if (msg.what == 1200 && pageLoading) {
                pageLoading = false;
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }
        }
    });
    /**
     * Static so it holds no reference to the fragment; the user is fetched in the background and
     * saved on the main thread only when non-null, and request failures are printed and yield
     * null.
     */
    final static class UserInfoTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return fetchUserInfo();
        }

        @Override
        protected final void onPostExecute(Object result) {
            MinebexUserInfo user = (MinebexUserInfo) result;
            if (user != null) {
                AccountManager.saveUserInfo(user);
            }
        }

        private static MinebexUserInfo fetchUserInfo() {
            MinebexUserInfo user;
            try {
                user = new GetUserInfoRequest().execute();
                return user;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Marks the page loaded and ends any pull-to-refresh in progress.
     */
    protected final void handlePageFinished(String url) {
        PagePerfMonitor.getInstance().markLoaded(url);
        if (null != refreshView) {
            refreshView.onRefreshComplete();
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("https") && sslProceeded) {
            url = url.replaceFirst("https", "http");
            if (!url.equals(lastFallbackUrl)) {
                lastFallbackUrl = url;
                sslProceeded = false;
                webView.loadUrl(url);
            }
        }

        // 连续三次 about:blank 时停止加载
        if ("about:blank".equals(url)) {
            aboutBlankCount++;
            if (aboutBlankCount >= 3) {
                aboutBlankCount = 0;
                webView.stopLoading();
                if (!fromHome) {
                    getActivity().finish();
                }
            }
        } else {
            aboutBlankCount = 0;
        }
    }

    int aboutBlankCount = 0;

    @Override
    public void onShareDialogClick(int type) {
        shareWithPlatform(type);
        super.onShareDialogClick(type);
    }

    /**
     * Fills empty fields before sharing: the URL from the WebView, the description from
     * R.string.summary (local only), the title from the launch title or else the description, and
     * a fixed default image; e.g. empty fields with title "Promo" give shareTitle "Promo".
     */
    private void shareWithPlatform(int type) {
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = webView.getUrl();
        }

        String desc = shareDesc;
        if (TextUtils.isEmpty(desc)) {
            desc = getString(R.string.summary);
        }
        if (TextUtils.isEmpty(shareTitle)) {
            if (!TextUtils.isEmpty(title)) {
                shareTitle = title;
            } else {
                shareTitle = desc;
            }
        }
        if (TextUtils.isEmpty(shareImage)) {
            shareImage = "http://img.example/share/default_180x180.png";
        }
        shareToPlatform(type, desc, shareUrl, shareImage, shareTitle, null, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // freeMemory is looked up by reflection and any failure, including a missing method, is
        // ignored.
        try {
            Method freeMemory = WebView.class.getMethod("freeMemory");
            freeMemory.invoke(webView);
        } catch (Exception e) {
        }

        if (webView != null) {
            // Ends the current page in the monitor; onResume resumes it.
            PagePerfMonitor.getInstance().endPage(webView.getUrl());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Only listeners implementing ResumeListener are notified, with the host activity.
        if (listeners != null) {
            for (HybridListener listener : listeners) {
                if (listener instanceof HybridListener.ResumeListener) {
                    ((HybridListener.ResumeListener) listener).onResume(getActivity());
                }
            }
        }
        if (webView != null) {
            PagePerfMonitor.getInstance().resumePage(webView.getUrl());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The registration check keeps unregister from being called when register did not happen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Temporary files, including the upload images, are deleted on a background executor; a
        // null file list or a delete failure is caught and printed.
        ThreadPools.getBoundedExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    File f = new File(Consts.tmpDir);
                    if (f.exists()) {
                        File[] files = f.listFiles();
                        for (File file : files) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (webView != null) {
            // The tag is read before webView is nulled, since the id is needed to remove this
            // view's CallbackManager entries.
            String webId = (String) webView.getTag(R.string.communication_web_id_key);
            CallbackManager.getInstance().removeCallbacks(webId);
        }
        webCommunication.destroy();
        this.webCommunication = null;
        this.webView = null;

        // Queued messages are removed so handleMessage does not act on released views after this
        // point.
        messageHandler.removeMessages(200);
        messageHandler.removeMessages(1000);
        messageHandler.removeMessages(1200);

        // An unfinished user-info task is cancelled and dropped.
        if (sTask != null && sTask.getStatus() != AsyncTask.Status.FINISHED) {
            sTask.cancel(true);
            sTask = null;
        }

        if (listeners != null) {
            listeners.clear();
        }
    }

    private int retryCount = 3;

    public void onEventMainThread(ShareTarget share) {
        // Only type 0 counts as success: after 100 ms the page's share callback is run as a
        // javascript: URL, and ShareListener listeners get shareSuccess(true).
        if (share.type == 0) {
            // 分享成功回调
            if (webView != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(shareCallback)) {
                            webView.loadUrl("javascript:" + shareCallback);
                        }
                    }
                }, 100);
            }
            if (listeners != null) {
                for (HybridListener listener : listeners) {
                    if (listener instanceof HybridListener.ShareListener) {
                        ((HybridListener.ShareListener) listener).shareSuccess(true);
                    }
                }
            }
        }
    }

    public final boolean canGoBack() {
        // Null-safe, so callers may use it at any point in the lifecycle.
        return webView != null && webView.canGoBack();
    }

    /**
     * Requires a live webView; at the root of the history the activity is finished and all monitor
     * data reported, unless on the home screen.
     */
    public final void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
            PagePerfMonitor.getInstance().resumePage(webView.getUrl());
        } else {
            if (!fromHome) {
                getActivity().finish();
                PagePerfMonitor.getInstance().reportAll();
            }
        }
    }

    @Override
    public final void callJsWithParams(JSONObject data, JSONObject header, String callback, int type) {
        // Delegates to the ShareHandler created in onCreateView, so it must not be called before
        // that.
        shareHelper.callJsWithParams(data, header, callback, type);
    }

    @Override
    public Bitmap getShareBitmap() {
        return shareHelper.getShareBitmap();
    }
}
