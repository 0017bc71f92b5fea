/*
 * Hosts a web page inside a pull-to-refresh WebView, opened with a URL, title and options taken
 * from the launching intent, and ties the page to native sharing, image saving, file upload and
 * page-performance tracking. In onCreate the URL may be moved between http and https, the WebView
 * is set up with a JavaScript bridge, a WebViewClient and a WebChromeClient, and the page is then
 * either handed to the app's URL router or loaded. During loading the clients report timings and
 * errors, swallow blocked schemes, serve locally cached files and react to blank pages, while the
 * base class's mNLHandler carries the delayed messages for share timeouts, loading timeouts and
 * progress. Registered HybridListeners receive lifecycle, permission, activity-result, close and
 * share events, and onDestroy stops the pending messages before the WebView is torn down.
 */
package com.torvilia.obm.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import android.view.View;
import android.view.ViewStub;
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.minebex.android.hbautumn.share.ShareHandler;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.share.event.ShareTarget;
import com.torvilia.obm.home.HomeConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.analyse.monitor.PagePerfMonitor;
import com.valsaro.minebex.bridge.CallbackManager;
import com.valsaro.minebex.compat.ImageCheckActivity;
import com.valsaro.minebex.compat.ImageCompressor;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.screenshot.LongScreenshotHelper;
import com.valsaro.minebex.compat.screenshot.ShareCallback;
import com.valsaro.minebex.core.ThreadPools;
import com.valsaro.minebex.file.FileUtils;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.net.WebSSR;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.BlankBitmapHolder;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.WebViewCleaner;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;
import com.valsaro.beishop.bdbase.BDBaseWebviewActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.ShareBridge;
import com.valsaro.beishop.bdbase.event.ResetFilterEvent;
import com.valsaro.beishop.bdbase.event.StringEvent;
import com.valsaro.beishop.bdbase.save.BitmapSaveTask;
import com.valsaro.beishop.bdbase.save.SaveFileTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through the router path given here, the activity also serves as the listener registry,
 * the share bridge and the callback for the storage-permission and screenshot helpers it calls.
 */
@Router(value = {"bb/base/webview"}, bundleName = "Compat")
@TrackingConfig(name = "WebViewActivity", isolated = true)
public class WebViewActivity extends BDBaseWebviewActivity implements BoolCallback, ListenerRegistry, ShareCallback, ShareBridge {
    // Set when https pages keep failing or the "web_close_https" switch is on; pages are then loaded over http
    private static boolean forceHttp = false;
    // Pulling down reloads the current address with the no-cache headers, so a refresh asks the
    // server again instead of reusing the WebView's cached copy.
    private PullToRefreshBase.OnRefreshListener2<WebView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<WebView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<WebView> pullToRefreshBase) {
            try {
                String title = WebViewActivity.this.webView.getTitle();
                // The page title is only copied to the top bar when no logo image stands in its
                // place, matching the rule used by onReceivedTitle.
                if (!TextUtils.isEmpty(title) && WebViewActivity.this.mLogoView == null) {
                    WebViewActivity.this.setCenterTitle(title);
                }
                // getUrl is read twice so the headers match the address being reloaded; any
                // exception, for example while the page is being torn down, is only printed and
                // the refresh is dropped.
                WebViewActivity.this.webView.loadUrl(WebViewActivity.this.webView.getUrl(), buildHeaders(WebViewActivity.this.webView.getUrl(), true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<WebView> pullToRefreshBase) {
        }
    };
    public FrameLayout bannerAdContainer;
    // Offers a save dialog when the user long-presses an image; it is attached only when
    // HomeConfig.isCartCountUseIm() is on during onCreate.
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public final boolean onLongClick(View view) {
            WebView.HitTestResult hitTestResult;
            // The hit-test result describes what sits under the finger at the time of the press;
            // without a WebView or a result nothing is offered.
            if (WebViewActivity.this.webView == null || (hitTestResult = WebViewActivity.this.webView.getHitTestResult()) == null) {
                return false;
            }
            // Type 5 is WebView.HitTestResult.IMAGE_TYPE, so links, text and other targets fall
            // through and keep their default handling.
            if (hitTestResult.getType() != 5) {
                return false;
            }
            // For an image hit, the extra holds the image address, which is what gets downloaded
            // below.
            final String extra = hitTestResult.getExtra();
            if (TextUtils.isEmpty(extra)) {
                return false;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            // The dialog has a single entry, so index 0 is the only choice that starts a download.
            builder.setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    if (which == 0) {
                        final WebViewActivity webViewActivity = WebViewActivity.this;
                        // The image is fetched through the app's image loader, which shows the
                        // loading dialog while the request runs and dismisses it on either
                        // outcome.
                        ImageRequest imageRequest = ImageLoader.with(webViewActivity).load(extra);
                        imageRequest.listener = new ImageLoadListener2() {
                            @Override
                            public final void onLoadStarted(View view) {
                                webViewActivity.showLoadingDialog();
                            }

                            @Override
                            public final void onLoadFailed(View view, String url, String reason) {
                                webViewActivity.dismissLoading();
                                com.dovar.dtoast.c.a(webViewActivity, "保存失败");
                            }

                            @Override
                            public final void onLoadSuccessed(View view, String url, Object result) {
                                webViewActivity.dismissLoading();
                                // Only a Bitmap result can be written out; any other result type
                                // takes the same failure path as a failed download.
                                if (result != null && (result instanceof Bitmap)) {
                                    // Writing the bitmap goes through a helper that asks for
                                    // storage permission first, and its callback decides which
                                    // message follows.
                                    BeidianUtils.saveBitmapWithPermission(webViewActivity, (Bitmap) result, new BeidianUtils.SaveCallback() {
                                        @Override
                                        public final void onSaveSuccess(String path) {
                                            com.dovar.dtoast.c.a(webViewActivity, "保存成功");
                                        }

                                        @Override
                                        public final void onSaveFailed() {
                                            com.dovar.dtoast.c.a(webViewActivity, "保存失败");
                                        }
                                    }, true);
                                } else {
                                    com.dovar.dtoast.c.a(webViewActivity, "保存失败");
                                }
                            }
                        };
                        imageRequest.fetch();
                    }
                }
            });
            builder.create().show();
            // Returning false leaves the long press unconsumed, so the WebView's own handling
            // still runs after the dialog is shown.
            return false;
        }
    };
    // The pull-to-refresh wrapper; webView is the inner view it exposes, and this wrapper's mode
    // decides whether pulling is allowed.
    protected HBWebView refreshWebView;
    // Zero lets shouldInterceptRequest answer requests from the local web cache; any other number
    // parsed from the disable_cache extra turns that off.
    protected int disableCache = 0;
    // Created lazily by the scroll listener the first time the page scrolls, so it stays null
    // until then.
    protected View backToTopView;
    // Pull-to-refresh starts enabled; the intent extras and the disable_pull checks can switch it
    // off.
    private boolean defaultRefresh = true;
    // The address being shown; onCreate may rewrite its scheme, and onNewIntent replaces it before
    // loadInitialUrl loads it again.
    @FieldKey(value = "url")
    protected String currentUrl = "";
    // True between onPageStarted and onPageFinished, or until the 3000 ms timeout message clears
    // it; while true, the share button refuses to open.
    protected boolean pageLoading;
    // Pending array callback from onShowFileChooser; it must receive exactly one answer, null
    // included, and is cleared after that so a later chooser can start.
    public ValueCallback<Uri[]> uploadMessageAndroid5;
    // The share fields start empty and are filled either by the page through setShareContent or by
    // the fallbacks in shareToChannel, which store their result for the next share.
    protected String shareTitle = "";
    protected String shareImageUrl = "";
    protected String shareUrl = "";
    protected String shareDesc = "";
    protected String shareCallbackName = "";
    // Underscore-separated list of share channels; shareChannelCount is kept in step with the
    // number of parts.
    protected String shareChannels = "weixin_timeline_copy";
    protected int shareChannelCount = 3;
    // Pending single-Uri callback for the older file-chooser entry points; like
    // uploadMessageAndroid5 it is answered once and then cleared.
    protected ValueCallback<Uri> uploadMessage;
    // When set, the back-to-top button is always hidden; it comes from the hide_back_to_top extra
    // and can later be changed through onResult(boolean).
    boolean hideBackToTop;
    // Taken before super.onCreate so the page timing passed to PagePerfMonitor.startPage includes
    // the activity's own setup.
    long startTime = 0;
    // The previous address seen by recordUrl; onPageStarted reads it before recordUrl replaces it.
    String lastUrl;
    private View screenCaptureContainer;
    private String title;
    private FrameLayout feedAdContainer;
    private FrameLayout videoContainer;
    private ProgressBar progressBar;
    // The refreshable view inside refreshWebView; it is set to null in onDestroy, so delayed work
    // that runs afterwards must not reach it.
    public WebView webView;
    // Binds to the WebView in onCreate and destroys it in onDestroy.
    private WebViewCleaner webViewHelper;
    // Created on the first addListener call; every loop below first checks for null and then
    // dispatches by listener sub-interface.
    private List<HybridListener> listeners;
    // Only cancelled in onDestroy when it exists and has not finished.
    private UserInfoTask userInfoTask;
    private ShareHandler shareDialogHelper;
    // Records that the first address ended up on https, so repeated blank pages can make later
    // pages use http.
    private boolean httpsPage = false;
    private Handler localHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
        }
    };
    private UrlRouter urlRouter;
    private LongScreenshotHelper shareHelper;
    // True while the current page was reached from the short-link host, so a redirect that the app
    // handles natively can close this screen instead of leaving an empty page.
    boolean fromShortLink = false;
    private boolean paused;
    // Result of the last shouldOverrideUrlLoading decision; together with fromShortLink it decides
    // whether onPageFinished runs the empty-body check.
    private boolean handledByApp = false;
    // Counts about:blank page finishes in a row; any other finished page sets it back to zero.
    private int blankPageCount = 0;

    @Override
    public void addListener(HybridListener hybridListener) {
        // The list is created on first use, so registries that never get a listener keep it null.
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        this.listeners.add(hybridListener);
    }

    @Override
    public void removeListener(final HybridListener hybridListener) {
        if (this.listeners != null) {
            // Removal is posted to the main looper, so it never happens inside one of the for-each
            // loops over the list that run on the main thread; a listener may ask to remove itself
            // from within its own callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    WebViewActivity.this.listeners.remove(hybridListener);
                }
            });
        }
    }

    @Override
    public void removeAllSpecifyListener(Class cls) {
        List<HybridListener> list = this.listeners;
        if (list != null) {
            Iterator<HybridListener> it = list.iterator();
            while (it.hasNext()) {
                // Matches the exact runtime class only, so listeners of a subclass of cls stay
                // registered.
                if (it.next().getClass().equals(cls)) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public final void callJs(String url, String message) {
        // Both callJs entry points pass through the storage-permission helper, which receives this
        // activity and the arguments.
        WebViewActivityPermissions.withFileStoragePermission(this, url, message);
    }

    @Override
    public final void callJsArray(JSONArray images, String message) {
        WebViewActivityPermissions.withJsonStoragePermission(this, images, message);
    }

    @Override
    public final void saveImages(JSONArray images, String message) {
        final String successMessage = message;
        // The task is given the JSON array of images; its callback shows the loading overlay at
        // the start and always hides it at the end.
        BitmapSaveTask bitmapSaveTask = new BitmapSaveTask(mContext, images);
        bitmapSaveTask.callback = new SaveFileTask.SaveCallback() {
            @Override
            public final void onStart() {
                WebViewActivity.this.showLoading("正在保存...");
            }

            @Override
            public final void onFinish(boolean success) {
                if (success) {
                    // An empty message from the caller is replaced by a default success text.
                    if (TextUtils.isEmpty(successMessage)) {
                        com.dovar.dtoast.c.a(WebViewActivity.this, "保存图片成功");
                    } else {
                        com.dovar.dtoast.c.a(WebViewActivity.this, successMessage);
                    }
                } else {
                    com.dovar.dtoast.c.a(WebViewActivity.this, "保存图片失败");
                }
                WebViewActivity.this.dismissLoading();
            }
        };
        bitmapSaveTask.startSaving();
    }

    @Override
    public final void saveImageFromUrl(String url, final String successMessage) {
        // Downloads the single image first, then writes it with saveBitmap directly, without a
        // permission request or loading overlay.
        ImageRequest imageRequest = ImageLoader.with(this).load(url);
        imageRequest.listener = new ImageLoadListener2() {
            @Override
            public final void onLoadFailed(View view, String imageUrl, String reason) {
                com.dovar.dtoast.c.a(WebViewActivity.this, "保存图片失败");
            }

            @Override
            public final void onLoadSuccessed(View view, String imageUrl, Object result) {
                // A result that is null or not a Bitmap produces no message at all, unlike a
                // failed download.
                if (result != null && result instanceof Bitmap) {
                    try {
                        // saveBitmap returning false and saveBitmap throwing both lead to the same
                        // failure text.
                        if (BeidianUtils.saveBitmap(WebViewActivity.this, (Bitmap) result)) {
                            com.dovar.dtoast.c.a(WebViewActivity.this, successMessage);
                            return;
                        }
                        com.dovar.dtoast.c.a(WebViewActivity.this, "保存图片失败");
                        return;
                    } catch (Exception e) {
                        com.dovar.dtoast.c.a(WebViewActivity.this, "保存图片失败");
                        return;
                    }
                }
            }

            @Override
            public final void onLoadStarted(View view) {
            }
        };
        imageRequest.fetch();
    }

    @Override
    public final void showPermissionDeniedTip() {
        DialogUtils.showPermissionTip(this, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public final void showPermissionNeverAskTip() {
        DialogUtils.showPermissionTip(this, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed to the permission helper only when the first requested permission is
        // external storage write or camera; listeners below receive every result either way.
        if (permissions != null && permissions.length > 0 && (permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE") || permissions[0].equals("android.permission.CAMERA"))) {
            WebViewActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        }
        if (this.listeners != null) {
            // Each listener implementing PermissionResultListener is called in turn, whatever the
            // request code.
            for (HybridListener hybridListener : this.listeners) {
                if (hybridListener instanceof HybridListener.PermissionResultListener) {
                    ((HybridListener.PermissionResultListener) hybridListener).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.obm_activity_webview_page;
    }

    // Registered on the WebView under the JavaScript name minebex; its methods run on the
    // WebView's JavaScript thread, so each posts its work to the UI thread.
    protected final class JsBridge {
        protected JsBridge() {
        }

        @JavascriptInterface
        public final void setShareContent(final String content) {
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The page's answer is used only while the 1000 message posted by
                    // onShareClicked is still pending; a late answer after the timeout or a repeat
                    // call is ignored.
                    if (!WebViewActivity.this.mNLHandler.hasMessages(1000)) {
                        return;
                    }
                    if (WebViewActivity.this.isFinishing()) {
                        return;
                    }
                    try {
                        // title, desc, image and url are required, and a missing key throws
                        // JSONException, which drops the whole answer; the pending 1000 message
                        // then shows the dialog with the stored defaults.
                        JSONObject jsonObject = new JSONObject(content);
                        String title = jsonObject.getString("title");
                        String desc = jsonObject.getString("desc");
                        String image = jsonObject.getString("image");
                        String url = jsonObject.getString("url");
                        String platform = jsonObject.optString("platform");
                        String callback = jsonObject.optString("callback");
                        // The long-screenshot helper gets the same share address plus the page and
                        // QR-code addresses, which are empty strings when absent.
                        WebViewActivity.this.shareHelper.pageUrl = jsonObject.optString("page_url");
                        WebViewActivity.this.shareHelper.qrCodeUrl = jsonObject.optString("qcode_url");
                        WebViewActivity.this.shareHelper.shareUrl = url;
                        // Removing the timeout message here stops handleMessage from opening a
                        // second share dialog.
                        WebViewActivity.this.mNLHandler.removeMessages(1000);
                        WebViewActivity.this.shareTitle = title;
                        WebViewActivity.this.shareUrl = url;
                        WebViewActivity.this.shareImageUrl = image;
                        WebViewActivity.this.shareDesc = desc;
                        if (!TextUtils.isEmpty(platform)) {
                            // Weibo is dropped from the requested platforms; if nothing remains,
                            // the previous channel list is kept.
                            String channels = platform.replace("weibo", "");
                            if (!TextUtils.isEmpty(channels)) {
                                WebViewActivity.this.shareChannels = channels;
                            }
                        }
                        WebViewActivity.this.shareCallbackName = callback;
                        // Java's split keeps a leading empty part, so "weibo_weixin_timeline"
                        // becomes "_weixin_timeline" and splits into three parts; the count
                        // becomes 3, and a list with five or more parts is capped at 3.
                        String[] split = WebViewActivity.this.shareChannels.split("_");
                        if (split.length <= 4) {
                            WebViewActivity.this.shareChannelCount = split.length;
                        } else {
                            WebViewActivity.this.shareChannelCount = 3;
                        }
                        // A non-zero result from showShareDialog is a channel that is shared to
                        // straight away, without waiting for a tap.
                        int showShareDialog = WebViewActivity.this.showShareDialog(WebViewActivity.this, WebViewActivity.this.shareChannels, WebViewActivity.this.shareChannelCount);
                        if (showShareDialog != 0) {
                            WebViewActivity.this.shareToChannel(showShareDialog);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public final void reloadWithoutCache() {
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        WebViewActivity.this.webView.loadUrl(WebViewActivity.this.webView.getUrl(), WebViewActivity.buildHeaders(WebViewActivity.this.webView.getUrl(), true));
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The start time is taken before super.onCreate so the base-class setup is counted in the
        // page timing.
        this.startTime = SystemClock.elapsedRealtime();
        super.onCreate(bundle);
        Intent intent = getIntent();
        // Mode 16 is SOFT_INPUT_ADJUST_RESIZE, so the page is resized to stay above the keyboard
        // when a form field is focused.
        getWindow().setSoftInputMode(16);
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets the WebView draw the full document and not only the visible part, which
            // full-page screenshots need.
            WebView.enableSlowWholeDocumentDraw();
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            this.title = intent.getStringExtra("title");
        }
        String urlExtra = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(urlExtra)) {
            this.currentUrl = urlExtra;
        }
        if (!TextUtils.isEmpty(this.currentUrl)) {
            // A plain http address on the shop host is moved to https while the https switch is
            // on, but not when an earlier blank-page fallback has set forceHttp in this process.
            if (!forceHttp && HomeConfig.isWebHttps()) {
                String host = Uri.parse(this.currentUrl).getHost();
                if (this.currentUrl.startsWith("http://") && host != null && host.contains("shop.example")) {
                    this.currentUrl = this.currentUrl.replaceFirst("http://", "https://");
                }
            }
            try {
                // forceHttp is then read again from the web_close_https preference, so the value
                // set by the blank-page fallback only affected the check just above.
                forceHttp = PreferenceUtils.getBooleanOrDefault(this, "web_close_https", false);
            } catch (Exception ignored) {
            }
            // On one device brand, or when the preference asks for it, any https address is moved
            // back to http.
            if (((!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.contains("SMARTISAN")) || forceHttp) && this.currentUrl.startsWith("https://")) {
                this.currentUrl = this.currentUrl.replaceFirst("https://", "http://");
            }
            // Only an address still on https at this point counts as an https page for the
            // blank-page fallback.
            if (this.currentUrl.startsWith("https://")) {
                this.httpsPage = true;
            }
        }
        this.hideBackToTop = HBRouter.getInt(intent.getExtras(), "hide_back_to_top", 0) != 0;
        try {
            // A missing disable_cache extra keeps caching on, and text that does not parse is only
            // printed, leaving disableCache at 0.
            if (intent.getStringExtra("disable_cache") != null) {
                this.disableCache = Integer.parseInt(intent.getStringExtra("disable_cache"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A logo image from the title_image_url extra has priority over a text title; without
        // either the title is set to an empty string.
        String titleImageUrl = intent.getStringExtra("title_image_url");
        if (!TextUtils.isEmpty(titleImageUrl)) {
            addCenterLogoByUrl(titleImageUrl);
        } else if (!TextUtils.isEmpty(this.title)) {
            setCenterTitle(this.title);
        } else {
            setCenterTitle("");
        }
        this.urlRouter = UrlRouter.getInstance();
        this.progressBar = (ProgressBar) findViewById(R.id.webview_loading_progressbar);
        this.refreshWebView = (HBWebView) findViewById(R.id.activity_webview);
        this.bannerAdContainer = (FrameLayout) findViewById(R.id.fl_banner_ads);
        this.feedAdContainer = (FrameLayout) findViewById(R.id.fl_feed_ads);
        this.videoContainer = (FrameLayout) findViewById(R.id.fl_video_container);
        String defaultRefreshExtra = intent.getStringExtra("defautlRefresh");
        // The extra key is spelled "defautlRefresh" exactly, and only the values "false" or "0"
        // disable pulling; any other value leaves it enabled.
        boolean refreshOff = TextUtils.equals(defaultRefreshExtra, "false") || TextUtils.equals(defaultRefreshExtra, "0");
        boolean refreshUnable = intent.getBooleanExtra("refreshUnable", false);
        if (refreshOff || refreshUnable) {
            this.refreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        this.webView = this.refreshWebView.getRefreshableView();
        // The time-based id tags this WebView so onDestroy can remove its callbacks from
        // CallbackManager.
        String webId = "communication_web_" + System.currentTimeMillis();
        this.webView.setTag(R.string.communication_web_id_key, webId);
        this.webViewHelper = new WebViewCleaner();
        this.webViewHelper.bindWebView(this.webView);
        WebSettings settings = this.webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Exposes JsBridge to page scripts as window.minebex.
        this.webView.addJavascriptInterface(new JsBridge(), "minebex");
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // Pages are not allowed to load http resources into an https page.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            String userAgentString = settings.getUserAgentString();
            // Any earlier hybrid marker and whatever follows it is cut off before the marker with
            // the app version is appended, so the marker appears once in the user agent.
            if (!TextUtils.isEmpty(userAgentString) && userAgentString.contains(" Hybrid/1.0.1 ")) {
                userAgentString = userAgentString.substring(0, userAgentString.indexOf("Hybrid/1.0.1 "));
            }
            settings.setUserAgentString(userAgentString + String.format(" Hybrid/1.0.1 Obm/%s (Android)", DeviceInfo.getAppVersionName(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Remote debugging of page content is turned on only in debug builds.
        if (LogUtils.debug && Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        this.webView.setWebChromeClient(new MineBexWebChromeClient());
        this.webView.setWebViewClient(new MyWebViewClient());
        if (HomeConfig.isCartCountUseIm()) {
            this.webView.setOnLongClickListener(this.longClickListener);
        }
        this.refreshWebView.setOnRefreshListener(this.mRefreshListener);
        this.shareDialogHelper = new ShareHandler(this);
        registerForContextMenu(this.webView);
        ((PullToRefreshWebView.ScrollChangedListenableWebView) this.webView).setOnScrollChangedListener(new PullToRefreshWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY, int contentHeight) {
                if (WebViewActivity.this != null) {
                    // The ViewStub is found only until it is inflated, because inflation replaces
                    // it in the layout; later scrolls skip this step.
                    ViewStub viewStub = (ViewStub) WebViewActivity.this.findViewById(R.id.webview_back_top);
                    if (viewStub != null) {
                        viewStub.inflate();
                    }
                    if (WebViewActivity.this.backToTopView == null) {
                        WebViewActivity.this.backToTopView = WebViewActivity.this.findViewById(R.id.img_back_top);
                        WebViewActivity.this.backToTopView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Tapping the button jumps to the top and hides the button until
                                // the next scroll shows it again.
                                WebViewActivity.this.webView.scrollTo(0, 0);
                                WebViewActivity.this.backToTopView.setVisibility(8);
                            }
                        });
                    }
                    if (WebViewActivity.this.hideBackToTop) {
                        WebViewActivity.this.backToTopView.setVisibility(8);
                    } else if (scrollY >= contentHeight || scrollY <= CommonUtil.getScreenHeight(WebViewActivity.this)) {
                        WebViewActivity.this.backToTopView.setVisibility(8);
                    } else {
                        WebViewActivity.this.backToTopView.setVisibility(0);
                    }
                }
            }
        });
        // Checked against the original url extra, before any scheme change.
        handleDisablePull(getIntent(), urlExtra);
        new Handler();
        // When the app's URL router can open the address natively, this screen closes without
        // loading anything.
        if (UrlRouter.getInstance().open(this.currentUrl, this)) {
            finish();
        } else {
            loadInitialUrl();
        }
        // Registration happens even when the screen has just been finished, and onDestroy
        // unregisters only when registered.
        EventBus.getDefault().register(this);
        this.screenCaptureContainer = findViewById(R.id.container_screen_capture);
        // The screenshot helper is created after the first load starts, so page callbacks that
        // arrive before this line find it null.
        this.shareHelper = new LongScreenshotHelper(this);
    }

    @Override
    public void setCenterTitle(String centerTitle) {
        super.setCenterTitle(centerTitle);
        // The shown title is kept because shareToChannel uses it when the page gave no share
        // title.
        this.title = centerTitle;
        if (this.topBar != null) {
            TextView textView = (TextView) this.topBar.findChild(Layout.MIDDLE, 1);
            if (textView != null) {
                // The middle text of the top bar is restyled to 16 sp bold after the base class
                // has set it.
                textView.setTextSize(16.0f);
                textView.setTypeface(Typeface.defaultFromStyle(1));
                if (getResources() != null) {
                    textView.setTextColor(getResources().getColor(R.color.color_222222));
                }
            }
        }
    }

    @Override
    public void showCustomMenuItem(String text, View.OnClickListener onClickListener) {
        super.showCustomMenuItem(text, onClickListener);
        if (this.topBar != null) {
            // The right-hand menu text is restyled to 14 sp after the base class has added it.
            TextView textView = (TextView) this.topBar.findChild(Layout.RIGHT, 1);
            if (textView != null) {
                textView.setTextSize(14.0f);
                if (getResources() != null) {
                    textView.setTextColor(getResources().getColor(R.color.color_222222));
                }
            }
        }
    }

    @Override
    public final void onBackClicked() {
        onBackPressed();
    }

    @Override
    public final void onShareClicked() {
        // Sharing is refused while a page is loading, since its share settings may not be in the
        // DOM yet.
        if (this.pageLoading) {
            com.dovar.dtoast.c.a(this, "网页加载中，请稍后再试");
        } else if (!this.mNLHandler.hasMessages(1000)) {
            // The script reads the app_share_conf element and passes its value to
            // JsBridge.setShareContent; when the element is absent, the 1000 message below opens
            // the dialog after 200 ms with the stored defaults.
            this.webView.loadUrl("javascript:var a = document.getElementById('app_share_conf'); if(a != null) minebex.setShareContent(a.value)");
            this.mNLHandler.sendMessageDelayed(this.mNLHandler.obtainMessage(1000), 200);
        }
    }

    // Builds the extra request headers for a load; the map is empty when noCache is false and the
    // host is not the server-rendered shop host.
    public static Map<String, String> buildHeaders(String url, boolean noCache) {
        HashMap hashMap = new HashMap();
        if (noCache) {
            // A fixed If-Modified-Since value makes the request conditional on that date, so the
            // server sends a fresh copy instead of relying on what the WebView cached.
            hashMap.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
        }
        Uri parse = Uri.parse(url);
        // Only a host beginning with the server-rendered shop prefix gets the client-pipe entries
        // from WebSSR; an address without a host gets none.
        if (!(parse == null || TextUtils.isEmpty(parse.getHost()) || !parse.getHost().startsWith("m.shop.example"))) {
            WebSSR.setClientPipe(hashMap);
        }
        return hashMap;
    }

    @Override
    public void showLoading(String text) {
        ((TextView) findViewById(R.id.web_text_loading)).setText(text);
        findViewById(R.id.web_loading).setVisibility(0);
    }

    @Override
    public void dismissLoading() {
        ((TextView) findViewById(R.id.web_text_loading)).setText("");
        findViewById(R.id.web_loading).setVisibility(8);
    }

    @Override
    public void disablePullToRefresh() {
        HBWebView hbWebView = this.refreshWebView;
        if (hbWebView != null) {
            hbWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void enablePullToRefresh() {
        HBWebView hbWebView = this.refreshWebView;
        if (hbWebView != null) {
            // Enabling always restores pulling from the top edge, whatever mode the wrapper had
            // before.
            hbWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // The older single-file entry point; the callback is stored before the permission helper
        // runs, because onActivityResult or the cancel button answers it later.
        this.uploadMessage = valueCallback;
        WebViewActivityPermissions.withPageStoragePermission(this, "", this);
    }

    @Override
    public void hybridRefresh() {
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.reload();
        }
    }

    // Lets the user take a photo or pick from the gallery for the pending upload callback.
    public final void showImagePickDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择图片");
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Cancelling answers both pending callbacks with null and clears them; a WebView
                // waiting on an unanswered callback does not open another chooser.
                if (WebViewActivity.this.uploadMessage != null) {
                    WebViewActivity.this.uploadMessage.onReceiveValue(null);
                    WebViewActivity.this.uploadMessage = null;
                }
                if (WebViewActivity.this.uploadMessageAndroid5 != null) {
                    WebViewActivity.this.uploadMessageAndroid5.onReceiveValue(null);
                    WebViewActivity.this.uploadMessageAndroid5 = null;
                }
            }
        });
        builder.setItems(new String[]{"照相", "本地图库"}, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                if (which != 0) {
                    if (which == 1) {
                        // Picking from the gallery uses request code 200, which onActivityResult
                        // sends on to the image check screen.
                        Intent intent = new Intent("android.intent.action.PICK", null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        BeidianUtils.startActivityForResultSafely(activity, intent, 200);
                    }
                } else {
                    // The camera choice goes through the camera-permission helper before
                    // startCameraCapture runs.
                    WebViewActivityPermissions.withCameraPermission(WebViewActivity.this, activity);
                }
            }
        });
        // The dialog cannot be dismissed by tapping outside, so every path ends in a choice or in
        // the cancel button answering the callbacks.
        builder.setCancelable(false);
        builder.create().show();
    }

    // The camera writes its photo to upload.jpg in the temp folder, shared through a content URI,
    // and returns with request code 100.
    final void startCameraCapture(Activity activity) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", CommonFileProvider.getShareUri(this, new File(Consts.tmpDir, "upload.jpg")));
        BeidianUtils.startActivityForResultSafely(activity, intent, 100);
    }

    final void showCameraPermissionDenied() {
        DialogUtils.showPermissionTip(this, R.string.string_permission_camera, false, null);
    }

    final void showCameraPermissionRationale() {
        DialogUtils.showPermissionTip(this, R.string.string_permission_camera, false, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        super.onActivityResult(requestCode, resultCode, data);
        // ActivityResultListeners receive every result first, whatever the request code.
        if (this.listeners != null) {
            for (HybridListener hybridListener : this.listeners) {
                if (hybridListener instanceof HybridListener.ActivityResultListener) {
                    ((HybridListener.ActivityResultListener) hybridListener).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        // -1 is Activity.RESULT_OK; any other result answers both upload callbacks with null and
        // clears them.
        if (resultCode != -1) {
            ValueCallback<Uri> singleCallback = this.uploadMessage;
            if (singleCallback != null) {
                singleCallback.onReceiveValue(null);
                this.uploadMessage = null;
            }
            ValueCallback<Uri[]> multiCallback = this.uploadMessageAndroid5;
            if (multiCallback != null) {
                multiCallback.onReceiveValue(null);
                this.uploadMessageAndroid5 = null;
            }
        } else if (requestCode == 200) {
            // A gallery pick is shown on the image check screen first, and its result comes back
            // as request code 300.
            Intent checkIntent = new Intent(this, ImageCheckActivity.class);
            checkIntent.setData(Uri.parse(data.getDataString()));
            BeidianUtils.startActivityForResultWithAnim(this, checkIntent, 300);
        } else if (requestCode == 101) {
            // Request 101 passes the returned data URI on directly; a missing Intent gives null to
            // the single callback and an empty array to the array callback.
            if (data == null) {
                uri = null;
            } else {
                uri = data.getData();
            }
            ValueCallback<Uri> singleCallback = this.uploadMessage;
            if (singleCallback != null) {
                singleCallback.onReceiveValue(uri);
                this.uploadMessage = null;
            }
            ValueCallback<Uri[]> multiCallback = this.uploadMessageAndroid5;
            if (multiCallback != null) {
                if (uri != null) {
                    multiCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    multiCallback.onReceiveValue(new Uri[0]);
                }
                this.uploadMessageAndroid5 = null;
            }
        } else {
            try {
                // Every other OK result lands here, the camera's request code 100 among them, and
                // all of them run this compression step.
                String uploadPath = Consts.tmpDir + "upload.jpg";
                String resultPath;
                // Request 300 compresses the checked image into upload.jpg; the camera path
                // compresses its own upload.jpg into upload2.jpg, so source and target differ.
                if (requestCode == 300) {
                    ImageCompressor.saveCompressedImage(this, data.getDataString(), uploadPath, true);
                    resultPath = uploadPath;
                } else {
                    resultPath = Consts.tmpDir + "upload2.jpg";
                    ImageCompressor.saveCompressedImage(this, uploadPath, resultPath, false);
                }
                // The compressed file's URI goes to whichever callback is waiting, and each one is
                // cleared after its answer.
                Uri fromFile = Uri.fromFile(new File(resultPath));
                ValueCallback<Uri> singleCallback = this.uploadMessage;
                if (singleCallback != null) {
                    singleCallback.onReceiveValue(fromFile);
                    this.uploadMessage = null;
                }
                ValueCallback<Uri[]> multiCallback = this.uploadMessageAndroid5;
                if (multiCallback != null) {
                    if (fromFile != null) {
                        multiCallback.onReceiveValue(new Uri[]{fromFile});
                    } else {
                        multiCallback.onReceiveValue(new Uri[0]);
                    }
                    this.uploadMessageAndroid5 = null;
                }
            } catch (Exception ignored) {
                // If compression or the file handling throws, both pending callbacks are answered
                // with null so the page is not left waiting.
                ValueCallback<Uri> singleCallback = this.uploadMessage;
                if (singleCallback != null) {
                    singleCallback.onReceiveValue(null);
                    this.uploadMessage = null;
                }
                ValueCallback<Uri[]> multiCallback = this.uploadMessageAndroid5;
                if (multiCallback != null) {
                    multiCallback.onReceiveValue(null);
                    this.uploadMessageAndroid5 = null;
                }
            }
        }
    }

    final void recordUrl(String url) {
        Map<String, String> map;
        // Only http and https addresses that differ from the last recorded one are tracked, so a
        // reload of the same address leaves lastUrl unchanged.
        if (url.startsWith("http") && !TextUtils.equals(this.lastUrl, url)) {
            HashMap hashMap = new HashMap();
            if (!TextUtils.isEmpty(this.lastUrl)) {
                try {
                    hashMap.put("last_url", URLEncoder.encode(this.lastUrl, "UTF-8"));
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            try {
                hashMap.put("url", URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
            map = hashMap;
            // The performance monitor learns the new address and the one before it, after which
            // lastUrl moves forward.
            PagePerfMonitor.getInstance().setLastUrl(url, this.lastUrl);
            this.lastUrl = url;
        }
    }

    // Decides which navigations the WebView may follow, serves cached files, reports errors and
    // timings to PagePerfMonitor, and drives the blank-page and loading-timeout logic.
    class MyWebViewClient extends WebViewClient {
        /**
         * Start times per address, filled in onPageStarted.
         */
        private HashMap<String, Long> pageStarted;

        private MyWebViewClient() {
            this.pageStarted = new HashMap<>();
        }

        /**
         * True for addresses that must not be opened at all, so shouldOverrideUrlLoading swallows
         * them.
         */
        private boolean isForbiddenScheme(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // Web, file, app-internal and java-prefixed (so javascript:) addresses always pass;
            // "http" also covers https.
            if (url.startsWith("http") || url.startsWith("beidian") || url.startsWith("minebex") || url.startsWith("java") || url.startsWith("file")) {
                return false;
            }
            // Addresses that would open certain other apps, and any intent: address, are always
            // blocked.
            if (url.startsWith("openapp.jdmoble:") || url.startsWith("taobao:") || url.startsWith("tmall:") || url.startsWith("intent:") || url.startsWith("vipjr:") || url.startsWith("vipshop:") || url.startsWith("wccbyihaodian:") || url.startsWith("kaola:") || url.startsWith("huanqiubushou:") || url.startsWith("yunji:")) {
                return true;
            }
            // After that, the remote blacklist blocks any address starting with one of its
            // entries; without a list nothing more is blocked.
            List<String> appOpenUrlBlackList = HomeConfig.getAppOpenUrlBlackList();
            if (appOpenUrlBlackList == null || appOpenUrlBlackList.isEmpty()) {
                return false;
            }
            for (int i = 0; i < appOpenUrlBlackList.size(); i++) {
                if (url.startsWith(appOpenUrlBlackList.get(i))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView stays on the current page and the address is
            // dropped.
            if (isForbiddenScheme(url)) {
                return true;
            }
            // An address taken over by the app marks handledByApp; when the page came from a short
            // link, the WebView screen closes, since the app has opened the destination itself.
            if (WebViewActivity.this.handleUrlOverride(view, url)) {
                WebViewActivity.this.handledByApp = true;
                if (WebViewActivity.this.fromShortLink) {
                    WebViewActivity.this.webView.stopLoading();
                    WebViewActivity.this.finish();
                }
                return true;
            }
            WebViewActivity.this.handledByApp = false;
            // Navigating to an ordinary http address away from the short-link host ends the
            // short-link state.
            if (!(url == null || url.contains("t.mall.example") || !url.startsWith("http"))) {
                WebViewActivity.this.fromShortLink = false;
            }
            // The outgoing page's timing is closed before the WebView goes on to the new address.
            PagePerfMonitor.getInstance().endPage(view.getUrl());
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Runs for each resource request; while caching is on, a locally cached copy is served
            // in place of the network.
            if (WebViewActivity.this.disableCache == 0) {
                String cachedPath = WebCacheUtils.getCachedPath(!url.contains("?") ? url : url.substring(0, url.indexOf("?")));
                if (!TextUtils.isEmpty(cachedPath)) {
                    String mimeTypeFromUrl = WebCacheUtils.getMimeTypeFromUrl(url);
                    FileInputStream openInputStream = FileUtils.openInputStream(cachedPath.replace("file://", ""));
                    WebResourceResponse webResourceResponse = new WebResourceResponse(mimeTypeFromUrl, "UTF-8", openInputStream);
                    // After a cache hit, a 200 message carrying 10000 in arg1 is posted 300 ms
                    // later, and handleMessage passes that value to setSupportProgress.
                    Message obtain = Message.obtain();
                    obtain.arg1 = 10000;
                    obtain.what = 200;
                    WebViewActivity.this.mNLHandler.sendMessageDelayed(obtain, 300);
                    return webResourceResponse;
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The older error callback reports the failing address; the newer ones below report
            // the page address instead.
            PagePerfMonitor.getInstance().setError(failingUrl, errorCode, description);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(view, webResourceRequest, webResourceError);
            // The status and description getters are read only on API 23 and later, and any
            // failure while reporting is ignored.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    PagePerfMonitor.getInstance().setError(view.getUrl(), webResourceError.getErrorCode(), "webview error " + ((Object) webResourceError.getDescription()));
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(view, webResourceRequest, webResourceResponse);
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    PagePerfMonitor.getInstance().setError(view.getUrl(), webResourceResponse.getStatusCode(), "http error " + webResourceResponse.getReasonPhrase());
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load, so the page is not shown; the default
            // handling runs only if cancel itself throws.
            if (sslErrorHandler != null) {
                try {
                    sslErrorHandler.cancel();
                } catch (Exception ignored) {
                    super.onReceivedSslError(view, sslErrorHandler, sslError);
                }
            }
            try {
                // The error is recorded with the SSL primary error code and the address that
                // failed.
                PagePerfMonitor.getInstance().setError(view.getUrl(), sslError.getPrimaryError(), "https error " + sslError.getUrl());
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Start time per address is kept, and the loading overlay is shown for addresses that
            // ask for it with bloading=1.
            this.pageStarted.put(url, Long.valueOf(System.currentTimeMillis()));
            if (url.contains("bloading=1")) {
                WebViewActivity.this.showLoading("");
            }
            // A null favicon is replaced with a shared blank bitmap before it is passed to the
            // superclass.
            if (favicon == null) {
                favicon = BlankBitmapHolder.get();
            }
            WebViewActivity webViewActivity = WebViewActivity.this;
            // Decided before recordUrl below replaces lastUrl, so it tells whether the page that
            // led here was on the short-link host.
            if (webViewActivity.lastUrl == null || !webViewActivity.lastUrl.contains("t.mall.example")) {
                webViewActivity.fromShortLink = false;
            } else {
                webViewActivity.fromShortLink = true;
            }
            PagePerfMonitor.getInstance().startPage(url, webViewActivity.startTime);
            webViewActivity.recordUrl(url);
            super.onPageStarted(view, url, favicon);
            WebViewActivity.this.pageLoading = true;
            // If the page has still not finished after 3000 ms, the 1200 message clears
            // pageLoading and ends the refresh animation, so sharing does not stay blocked.
            Message obtain = Message.obtain();
            obtain.what = 1200;
            WebViewActivity.this.mNLHandler.sendMessageDelayed(obtain, 3000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageLoaded runs first; it may finish the screen after repeated blank pages.
            WebViewActivity.this.onPageLoaded(view, url);
            // The empty-body check is skipped only when a short-link page was just handed to the
            // app, since that screen is closing; in every other case an empty body triggers one
            // reload without cache.
            if (!WebViewActivity.this.fromShortLink || !WebViewActivity.this.handledByApp) {
                // Reload without cache when the page body came back empty
                view.loadUrl("javascript:(function(){if(document.body.innerHTML.length == 0) {minebex.reloadWithoutCache();}})()");
            }
            WebViewActivity.this.pageLoading = false;
        }
    }

    // Handles the page title, the progress bar, file choosers and full-screen video for the
    // WebView.
    class MineBexWebChromeClient extends WebChromeClient {
        private View lastFullScreenView;
        private int toolBarHeight;

        private MineBexWebChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String receivedTitle) {
            super.onReceivedTitle(view, receivedTitle);
            // A logo in the title bar has priority over page titles.
            if (WebViewActivity.this.mLogoView == null) {
                WebViewActivity.this.setCenterTitle(receivedTitle);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The bar is shown again as soon as a new load reports less than 100 and hidden once
            // progress reaches 100.
            if (progress < 100 && WebViewActivity.this.progressBar.getVisibility() == 8) {
                WebViewActivity.this.progressBar.setVisibility(0);
            }
            WebViewActivity.this.progressBar.setProgress(progress);
            if (progress >= 100) {
                WebViewActivity.this.progressBar.setVisibility(8);
            }
            super.onProgressChanged(view, progress);
        }

        /**
         * Older WebView versions call these file-chooser methods by name, which is why they carry
         * no override annotation.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            WebViewActivity.this.uploadMessage = valueCallback;
            WebViewActivityPermissions.withPageStoragePermission(WebViewActivity.this, acceptType, WebViewActivity.this);
        }

        public void openFileChooserAndroid5(ValueCallback<Uri[]> valueCallback, String acceptType) {
            WebViewActivity.this.uploadMessageAndroid5 = valueCallback;
            WebViewActivityPermissions.withPageStoragePermission(WebViewActivity.this, acceptType, WebViewActivity.this);
        }

        /**
         * The capture hint is not used; this form behaves like the two-argument one.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback, acceptType);
        }

        @Override
        @RequiresApi(api = 21)
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Only the first accepted type is passed on, or an empty string when the page lists
            // none.
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            openFileChooserAndroid5(valueCallback, acceptTypes.length > 0 ? acceptTypes[0] : "");
            // Returning true tells the WebView that this activity will answer the callback, which
            // it does in onActivityResult or through the cancel button.
            return true;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
            // A second full-screen request while one is showing is refused at once by telling the
            // WebView the view is hidden.
            if (this.lastFullScreenView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            if (WebViewActivity.this.topBar != null) {
                WebViewActivity.this.topBar.setVisibility(8);
            }
            WebViewActivity.this.videoContainer.removeAllViews();
            WebViewActivity.this.videoContainer.setVisibility(0);
            WebViewActivity.this.videoContainer.addView(view);
            // Window flag 2048 (FLAG_FORCE_NOT_FULLSCREEN) is cleared and 1024 (FLAG_FULLSCREEN)
            // set, so video fills the screen without the status bar; onHideCustomView reverses
            // this.
            WebViewActivity.this.getWindow().clearFlags(2048);
            WebViewActivity.this.getWindow().addFlags(1024);
            LogUtils.log("ToVmp", "onShowCustomView");
            this.lastFullScreenView = view;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Without a view on screen the hide call changes nothing, so calling it twice is
            // harmless.
            if (this.lastFullScreenView != null) {
                if (WebViewActivity.this.topBar != null) {
                    WebViewActivity.this.topBar.setVisibility(0);
                }
                WebViewActivity.this.videoContainer.setVisibility(8);
                WebViewActivity.this.videoContainer.removeAllViews();
                WebViewActivity.this.getWindow().clearFlags(1024);
                WebViewActivity.this.getWindow().addFlags(2048);
                LogUtils.log("ToVmp", "onHideCustomView");
                this.lastFullScreenView = null;
            }
        }
    }

    @Override
    public final void callJsWithParams(JSONObject params, JSONObject extra, String callback, int type) {
        // Both share-bridge methods hand off to the ShareHandler created in onCreate.
        this.shareDialogHelper.callJsWithParams(params, extra, callback, type);
    }

    @Override
    public Bitmap getShareBitmap() {
        return this.shareDialogHelper.getShareBitmap();
    }

    @Override
    public final void onResult(boolean visible) {
        // A visible flag of false keeps the back-to-top button hidden on every later scroll.
        this.hideBackToTop = !visible;
    }

    @Override
    public final void onReset() {
        // Pending scroll messages from an earlier screenshot are cancelled before a new one
        // starts, and without a network only the no-network message is shown.
        LongScreenshotHelper longScreenshotHelper = this.shareHelper;
        if (longScreenshotHelper != null) {
            longScreenshotHelper.cancelScrollMessages();
        }
        if (!NetworkTypeChecker.isNetworkAvailable(this)) {
            ToastUtils.show(R.string.error_no_net);
        } else if (this.shareHelper != null) {
            // The screenshot is drawn into the capture container, passed by its view id.
            this.shareHelper.show(this.screenCaptureContainer.getId());
        }
    }

    @Override
    public final void onResult(String pageUrl, String qrCodeUrl, String shareUrl) {
        // This helper must already exist; it is created at the end of onCreate.
        LongScreenshotHelper longScreenshotHelper = this.shareHelper;
        longScreenshotHelper.pageUrl = pageUrl;
        longScreenshotHelper.qrCodeUrl = qrCodeUrl;
        longScreenshotHelper.shareUrl = shareUrl;
    }

    @Override
    public void onShareDialogClick(int channel) {
        // The channel is shared here before the base class gets the click.
        shareToChannel(channel);
        super.onShareDialogClick(channel);
    }

    private void shareToChannel(int channel) {
        // Channel 16 is routed to the long-screenshot path in onReset and not to a platform share.
        if (channel == 16) {
            onReset();
            return;
        }
        // Empty share fields are filled in order: the address from the WebView, the description
        // from the summary string, the title from the page title or else the description, and the
        // image from a default icon.
        if (TextUtils.isEmpty(this.shareUrl)) {
            this.shareUrl = this.webView.getUrl();
        }
        String desc = TextUtils.isEmpty(this.shareDesc) ? getString(R.string.summary) : this.shareDesc;
        if (TextUtils.isEmpty(this.shareTitle)) {
            if (TextUtils.isEmpty(this.title)) {
                // These fallbacks are written back to the fields, so the next share reuses them
                // until the page supplies new values.
                this.shareTitle = desc;
            } else {
                this.shareTitle = this.title;
            }
        }
        if (TextUtils.isEmpty(this.shareImageUrl)) {
            this.shareImageUrl = "http://cdn.example/share/default_icon_180x180.png";
        }
        shareToPlatform(channel, desc, this.shareUrl, this.shareImageUrl, this.shareTitle, null, 0);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The 200 message comes from shouldInterceptRequest and passes its arg1 on to
        // setSupportProgress; a failure there is only printed.
        if (message.what == 200) {
            try {
                setSupportProgress(message.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.what == 1000) {
            if (isFinishing()) {
                return;
            }
            int showShareDialog = showShareDialog(this, this.shareChannels, this.shareChannelCount);
            if (showShareDialog != 0) {
                shareToChannel(showShareDialog);
            }
        } else if (message.what == 1200 && this.pageLoading) {
            this.pageLoading = false;
            HBWebView hbWebView = this.refreshWebView;
            if (hbWebView != null) {
                hbWebView.onRefreshComplete();
            }
        }
    }

    // Returns true when the navigation must not stay in the WebView: either the app's URL router
    // opened it, or the address uses a scheme the WebView does not load itself.
    protected boolean handleUrlOverride(WebView view, String url) {
        recordUrl(url);
        if (this.urlRouter.open(url, this)) {
            return true;
        }
        // Only http, https, ftp, ftps, file and data addresses return false; for example
        // "mailto:x" returns true and is dropped.
        return (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://") || url.startsWith("ftps://") || url.startsWith("file://") || url.startsWith("data://")) ? false : true;
    }

    protected void onPageLoaded(WebView view, String url) {
        // Marks the page as loaded for the performance monitor and ends the pull-to-refresh
        // animation for every finished load.
        PagePerfMonitor.getInstance().markLoaded(url);
        HBWebView hbWebView = this.refreshWebView;
        if (hbWebView != null) {
            hbWebView.onRefreshComplete();
        }
        // Repeated blank pages over https: remember to fall back to http and close the page
        if ("about:blank".equals(url)) {
            // Three about:blank finishes in a row reset the counter, stop loading and close the
            // screen; if the first address was https, the process-wide forceHttp is set before
            // that.
            this.blankPageCount++;
            if (this.blankPageCount >= 3) {
                this.blankPageCount = 0;
                if (this.httpsPage) {
                    forceHttp = true;
                }
                this.webView.stopLoading();
                finish();
                return;
            }
            return;
        }
        // Any other finished page resets the count, so blanks only count when they come one after
        // another.
        this.blankPageCount = 0;
    }

    // Fetches the user's profile in the background and saves it through AccountManager when it
    // arrives.
    static final class UserInfoTask extends AsyncTask<Object, Object, MinebexUserInfo> {
        private UserInfoTask() {
        }

        private static MinebexUserInfo fetchUserInfo() {
            try {
                // Any failure of the request is printed and turned into null, and onPostExecute
                // then saves nothing.
                return new GetUserInfoRequest().execute();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected final MinebexUserInfo doInBackground(Object[] params) {
            return fetchUserInfo();
        }

        @Override
        protected final void onPostExecute(MinebexUserInfo minebexUserInfo) {
            MinebexUserInfo userInfo = minebexUserInfo;
            if (userInfo != null) {
                AccountManager.saveUserInfo(userInfo);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.listeners != null) {
            for (HybridListener hybridListener : this.listeners) {
                if (hybridListener instanceof HybridListener.PauseListener) {
                    ((HybridListener.PauseListener) hybridListener).onPause(this);
                }
            }
        }
        // WebView.freeMemory is looked up by reflection, so if the method is missing on a platform
        // the exception only lands in the ignored catch.
        this.paused = true;
        try {
            WebView.class.getMethod("freeMemory").invoke(this.webView);
        } catch (Exception ignored) {
        }
        if (this.webView != null) {
            // The page's timing pauses here and resumes in onResume.
            PagePerfMonitor.getInstance().endPage(this.webView.getUrl());
        }
    }

    private void loadInitialUrl() {
        // Without an address there is nothing to show, so the screen closes.
        if (TextUtils.isEmpty(this.currentUrl)) {
            finish();
            return;
        }
        WebView currentWebView = this.webView;
        String url = this.currentUrl;
        // The first load sends the headers without the no-cache entry, so the WebView cache may
        // answer.
        currentWebView.loadUrl(url, buildHeaders(url, false));
    }

    @Override
    public void onBackPressed() {
        if (this.listeners != null) {
            // Every CloseListener is asked, even after one has refused; any single refusal keeps
            // the screen open.
            boolean intercepted = false;
            for (HybridListener hybridListener : this.listeners) {
                if ((hybridListener instanceof HybridListener.CloseListener) && !((HybridListener.CloseListener) hybridListener).onClose(this)) {
                    intercepted = true;
                }
            }
            if (intercepted) {
                return;
            }
        }
        // Back walks the WebView history first and resumes timing for the page returned to; only
        // at the start of the history does the screen close and report all collected timings.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            PagePerfMonitor.getInstance().resumePage(this.webView.getUrl());
            return;
        }
        finish();
        PagePerfMonitor.getInstance().reportAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        if (this.listeners != null) {
            for (HybridListener hybridListener : this.listeners) {
                if (hybridListener instanceof HybridListener.ResumeListener) {
                    ((HybridListener.ResumeListener) hybridListener).onResume(this);
                }
            }
        }
        if (this.webView != null) {
            PagePerfMonitor.getInstance().resumePage(this.webView.getUrl());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this screen; without a url extra only the pull setting is updated.
        String urlExtra = intent.getStringExtra("url");
        String titleExtra = intent.getStringExtra("title");
        if (TextUtils.isEmpty(titleExtra)) {
            // A missing title is replaced by a fixed default title.
            titleExtra = "希美";
        }
        handleDisablePull(intent, urlExtra);
        if (!TextUtils.isEmpty(urlExtra)) {
            this.currentUrl = urlExtra;
            // History is cleared before the new address loads, so back does not walk into pages
            // from the previous intent; the https rewriting from onCreate is not applied to this
            // address.
            this.webView.clearHistory();
            setCenterTitle(titleExtra);
            removeCenterLogo();
            loadInitialUrl();
        }
    }

    private void handleDisablePull(Intent intent, String url) {
        boolean disablePull = intent.getBooleanExtra("disable_pull", false);
        // Pulling is disabled by the disable_pull extra or when the address itself contains
        // "disable_pull"; it is never re-enabled here.
        if (disablePull || (!TextUtils.isEmpty(url) && url.contains("disable_pull"))) {
            disablePullToRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Temporary upload files are deleted on a background pool, so the main thread does not
        // wait on file I/O.
        ThreadPools.getBoundedExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    File file = new File(Consts.tmpDir);
                    if (file.exists()) {
                        for (File child : file.listFiles()) {
                            child.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (this.webView != null) {
            // Callbacks registered under this WebView's tag id are removed before the WebView is
            // released.
            CallbackManager.getInstance().removeCallbacks((String) this.webView.getTag(R.string.communication_web_id_key));
        }
        this.webViewHelper.destroy();
        this.webViewHelper = null;
        this.webView = null;
        // Pending 200, 1000 and 1200 messages are dropped because their handling would reach the
        // WebView, which is now null.
        this.mNLHandler.removeMessages(200);
        this.mNLHandler.removeMessages(1000);
        this.mNLHandler.removeMessages(1200);
        if (this.userInfoTask != null && this.userInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.userInfoTask.cancel(true);
            this.userInfoTask = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.listeners != null) {
            for (HybridListener hybridListener : this.listeners) {
                // A DestroyListener returning false ends cleanup at once, so the listener list is
                // not cleared and the screenshot helper keeps its scroll messages.
                if ((hybridListener instanceof HybridListener.DestroyListener) && !((HybridListener.DestroyListener) hybridListener).onDestroy(this)) {
                    super.onDestroy();
                    return;
                }
            }
        }
        if (this.listeners != null) {
            this.listeners.clear();
        }
        LongScreenshotHelper longScreenshotHelper = this.shareHelper;
        if (longScreenshotHelper != null) {
            longScreenshotHelper.cancelScrollMessages();
        }
        super.onDestroy();
    }

    public void onEventMainThread(ShareTarget shareTarget) {
        // Type 0 runs the page's share callback script 100 ms later and tells every ShareListener
        // the share succeeded; other types are ignored.
        if (shareTarget.type == 0) {
            if (this.webView != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // The callback name is read when the delay ends, so a value set by
                        // setShareContent in the meantime is used.
                        if (!TextUtils.isEmpty(WebViewActivity.this.shareCallbackName)) {
                            WebViewActivity.this.webView.loadUrl("javascript:" + WebViewActivity.this.shareCallbackName);
                        }
                    }
                }, 100);
            }
            if (this.listeners != null) {
                for (HybridListener hybridListener : this.listeners) {
                    if (hybridListener instanceof HybridListener.ShareListener) {
                        ((HybridListener.ShareListener) hybridListener).shareSuccess(true);
                    }
                }
            }
        }
    }

    public void onEventMainThread(StringEvent stringEvent) {
        if (stringEvent != null && !TextUtils.isEmpty(stringEvent.message)) {
            // The event's message is run as a script in the current page; an empty message is
            // skipped.
            this.webView.loadUrl("javascript:" + stringEvent.message);
        }
    }

    public void onEventMainThread(ResetFilterEvent resetFilterEvent) {
        // A filter-reset event reloads the current page.
        hybridRefresh();
    }

    // Unlike onBackPressed, this stops asking at the first CloseListener that refuses, so later
    // listeners are not called.
    protected final void closeIfNotHandled() {
        if (this.listeners != null) {
            for (HybridListener hybridListener : this.listeners) {
                if ((hybridListener instanceof HybridListener.CloseListener) && !((HybridListener.CloseListener) hybridListener).onClose(this)) {
                    return;
                }
            }
        }
        finish();
    }

    @Override
    public final boolean isRightButtonHiddenByDefault() {
        // The right-hand top-bar button starts hidden, and showCustomMenuItem fills it in when
        // needed.
        return true;
    }
}
