/*
 * Hosts a Weex page taken from the "url" extra. A loading view shows until the render succeeds. If
 * config disables Weex, the request fails, or an exception arrives before the first render, the
 * activity opens fallback_url in the web view route, or shows a retry view when there is none.
 * Hybrid listeners registered through addListener are keyed by class name and receive back
 * presses, resumes, share results, activity results and permission results forwarded from here.
 * Image saves requested by the page go through BdWXDevStoragePermissions, which asks for storage
 * permission before calling saveImageFromUrl or saveImages. The rendered flag links the callbacks:
 * render success sets it, a redirect clears it, and while it is false loading states show the
 * spinner and exceptions trigger the fallback.
 */
package com.torvilia.obm.weex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.minebex.android.hbautumn.share.ShareHandler;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.share.event.ShareTarget;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.compat.ImageCompressor;
import com.valsaro.minebex.compat.ImageCheckActivity;
import com.valsaro.minebex.compat.screenshot.LongScreenshotHelper;
import com.valsaro.minebex.compat.screenshot.ShareCallback;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.weex.BaseWXNavBarControlActivity;
import com.valsaro.minebex.weex.R;
import com.valsaro.minebex.weex.WeexConfig;
import com.valsaro.minebex.weex.utils.WeexAnalyser;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.ShareBridge;
import com.valsaro.beishop.bdbase.save.BitmapSaveTask;
import com.valsaro.beishop.bdbase.save.SaveFileTask;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXPerformance;
import de.greenrobot.event.EventBus;
import permissions.dispatcher.PermissionUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

@Router(bundleName = "Compat", value = {"bb/base/weex", "weex"})
@TrackingConfig(name = "weex页面", isolated = true)
public class BdWXDevActivity extends BaseWXNavBarControlActivity implements ListenerRegistry, ShareCallback, ShareBridge, PermissionRequester {

    // Shared by the render callbacks: shown while loading, switched to a failure view with retry,
    // and hidden on render or refresh success.
    private EmptyView loadingView;

    // Created lazily by the first addListener, so null means nothing was ever registered; each
    // dispatch loop below checks for that before iterating.
    private Map<String, HybridListener> listeners;

    // When non-empty, errors open this URL in the web view route and finish the activity instead
    // of showing the retry view.
    @FieldKey(value = "fallback_url")
    public String fallbackUrl;
    @FieldKey(value = "url")
    private String url;
    //防止页面重复加载
    private boolean rendered;

    private ShareHandler shareHelper;

    private LongScreenshotHelper screenCaptureHelper;
    private View screenCaptureView;
    // Set by openFileChooser and answered at most once in onActivityResult, with the picked and
    // compressed image URI or null, then cleared.
    private ValueCallback<Uri> filePathCallback;
    // Holds the caller of requestPermission until the result for request code 1111
    // arrives. A newer request replaces an older one.
    private PermissionCallback permissionCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHelper = new ShareHandler(this);
        Bundle bundle = getIntent().getExtras();
        // Without a url extra, or when the url contains the blocked host string, the activity
        // finishes; only the remaining case registers with EventBus for share results.
        if (bundle != null && bundle.containsKey("url")) {
            fallbackUrl = bundle.getString("fallback_url");
            url = bundle.getString("url");
            if (!TextUtils.isEmpty(url) && url.contains("taobao.com")) {
                if (LogUtils.debug) {
                    com.dovar.dtoast.c.a(this, "不支持淘宝页面");
                }
                finish();
            } else {
                EventBus.getDefault().register(BdWXDevActivity.this);
            }
        } else {
            finish();
        }
        // renderWeexPage uses loadingView, so these lookups must come before it.
        setContainer((ViewGroup) findViewById(R.id.fl_container));
        loadingView = findViewById(R.id.lv_lodingview);
        screenCaptureView = findViewById(R.id.container_screen_capture);
        renderWeexPage();
        // Created after rendering starts; onReset null-checks it before use.
        screenCaptureHelper = new LongScreenshotHelper(BdWXDevActivity.this);
    }

    @Override
    public void hybridRefresh() {
        // Destroying the old instance and clearing its views before rendering again keeps the
        // previous page from staying in the container; the retry button in showErrorOrFallback
        // calls this.
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        renderWeexPage();
    }

    /**
     * 获取网页header中的自定义title
     */
    public final String getTitleText() {
        // Reads the first child of the top bar's middle slot; returns an empty string when there
        // is none.
        TextView tvTitle = (TextView) mTopbar.findChild(Layout.MIDDLE, 1);
        return tvTitle != null ? tvTitle.getText().toString() : "";
    }

    @Override
    public void onBackPressed() {
        // Every CloseListener is asked, even after one has already intercepted; a single false
        // result is enough to block the default back action.
        boolean hasIntercepted = false;
        if (listeners != null) {
            for (Map.Entry<String, HybridListener> listenerEntry : listeners.entrySet()) {
                if (listenerEntry.getValue() instanceof HybridListener.CloseListener) {
                    boolean result = ((HybridListener.CloseListener) listenerEntry.getValue()).onClose(this);
                    if (!result) {
                        hasIntercepted = true; //拦截下级拦截器
                    }
                }
            }
        }
        if (hasIntercepted) {
            return;
        }
        super.onBackPressed();
    }


    private void renderWeexPage() {
        // A nonzero mDisableWeex skips Weex entirely; a missing config counts as enabled.
        WeexConfig weexConfig = ConfigManager.getInstance().getConfig(WeexConfig.class);
        if (weexConfig != null && weexConfig.mDisableWeex != 0) {
            showErrorOrFallback();
        } else {
            loadingView.showLoading();
            renderPageByUrl(url, fallbackUrl);
        }
    }

    @Override
    public void onRequestError() {
        showErrorOrFallback();
    }

    /**
     * 显示错误信息或切换为h5
     */
    private void showErrorOrFallback() {
        // With no fallback, the failure view's click re-renders the page. Otherwise the fallback
        // URL is passed as "url" to the web view route and this activity finishes, so the user
        // lands on the H5 page.
        if (TextUtils.isEmpty(fallbackUrl)) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hybridRefresh();
                }
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", fallbackUrl);
            HBRouter.open(mContext, "minebex://bb/base/webview", bundle);
            finish();
        }
    }

    @Override
    public void onLoadingState() {
        // Only before the first successful render, so later loads do not cover content already
        // shown.
        if (!rendered) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // From here on, onException no longer falls back; it only reports.
        rendered = true;
        loadingView.setVisibility(View.GONE);

        // Reads WXSDKInstance's private mWXPerformance through reflection. Any failure in this
        // block is caught and printed, so the config-driven report below still runs.
        try {
            Field wxPerformanceField = WXSDKInstance.class.getDeclaredField("mWXPerformance");
            wxPerformanceField.setAccessible(true);
            WXPerformance wxPerformance = (WXPerformance) wxPerformanceField.get(getWXInstance());
            // A nonzero network time measured by this activity replaces the one recorded in the
            // performance object.
            if (mNetWorkTime != 0) {
                wxPerformance.networkTime = mNetWorkTime;
            }
            // The same map (url, biz_id from the current page session when present, and the
            // performance measures) is sent as an analytics event and fired to JS under the same
            // name.
            Map<String, Object> properties = new HashMap<>();
            properties.put("url", url);
            PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
            if (pageInfo != null && pageInfo.params.get("biz_id") != null) {
                properties.put("biz_id", pageInfo.params.get("biz_id"));
            }
            if (wxPerformance != null) {
                properties.putAll(wxPerformance.getMeasureMap());
            }
            // 上报wxPerformance中的埋点信息
            AnalyseManager2.getInstance().onEventWithLocation("perf_weex_performance", properties, null);
            if (instance != null) {
                // fire到JS容器层
                instance.fireGlobalEventCallback("perf_weex_performance", properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WeexConfig weexConfig = ConfigManager.getInstance().getConfig(WeexConfig.class);
        // A second report runs only when mLogEnable is 1. It keys on the URL path, e.g. "a/b?x=1"
        // becomes "a/b".
        if (weexConfig != null && weexConfig.mLogEnable == 1) {
            Map<String, Object> properties = new HashMap<>();
            String urlPath;
            if (!url.contains("?")) {
                urlPath = url;
            }else{
                urlPath = url.substring(0, url.indexOf("?"));
            }
            properties.put("url", urlPath);
            // In cache model 1, the report adds the regroup version and, when the regroup has an
            // entry for this path, that entry's package version.
            if (model == 1 ){
                properties.put("version",WebCacheUtils.getCacheRegroup().getString("version"));
                JSONObject configJSONObject = WebCacheUtils.getCacheRegroup().getJSONObject(urlPath);
                if(configJSONObject != null){
                    properties.put("package_version",configJSONObject.getString("version"));
                }
            }
            properties.put("cache", model);
            properties.put("time", mNetWorkTime);
            AnalyseManager2.getInstance().onEventWithLocation("perf_apd_performance", properties, null);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        // Hides the loading view but does not change rendered.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // The exception is recorded under the current instance id, or under an empty string when
        // no instance exists.
        WeexAnalyser.collectException(mInstance == null ? "" : mInstance.getInstanceId(), msg, errCode);
        // Before the first render an exception replaces the page with the fallback; after it, the
        // exception is only reported.
        if (!rendered) {
            showErrorOrFallback();
        }
        if (instance != null) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("url", url);
            properties.put("err_code", errCode);
            properties.put("err_msg", msg);
            instance.fireGlobalEventCallback("perf_weex_error", properties);
        }
    }

    @Override
    public void addListener(final HybridListener listener) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        // The key is the listener's class name, so a second listener of the same class replaces
        // the first.
        listeners.put(listener.getClass().getName(), listener);
    }

    @Override
    public void removeListener(final HybridListener listener) {
        if (listeners != null) {
            // The removal is posted as a later main-thread message, so it does not land in the
            // middle of one of the dispatch loops here, which iterate this map on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(listener.getClass().getName());
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listeners != null) {
            for (Map.Entry<String, HybridListener> listenerEntry : listeners.entrySet()) {
                if (listenerEntry.getValue() instanceof HybridListener.ResumeListener) {
                    ((HybridListener.ResumeListener) listenerEntry.getValue()).onResume(this);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ShareTarget share) {
        // Only type 0 is forwarded, as a successful share; other types are ignored.
        if (share.type == 0) {
            if (listeners != null) {
                for (Map.Entry<String, HybridListener> listenerEntry : listeners.entrySet()) {
                    if (listenerEntry.getValue() instanceof HybridListener.ShareListener) {
                        ((HybridListener.ShareListener) listenerEntry.getValue()).shareSuccess(true);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every ActivityResultListener sees each result before the image-chooser handling below.
        if (listeners != null) {
            for (Map.Entry<String, HybridListener> listenerEntry : listeners.entrySet()) {
                if (listenerEntry.getValue() instanceof HybridListener.ActivityResultListener) {
                    ((HybridListener.ActivityResultListener) listenerEntry.getValue()).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        // Image chooser flow: a picked image (request 100) goes to ImageCheckActivity under
        // request 300; a 300 result is compressed into upload.jpg; any other OK code recompresses
        // upload.jpg into upload2.jpg. The resulting file URI goes to filePathCallback.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                Intent suggestIntent = new Intent(BdWXDevActivity.this, ImageCheckActivity.class);
                suggestIntent.setData(Uri.parse(data.getDataString()));
                BeidianUtils.startActivityForResultWithAnim(this, suggestIntent, 300);
            } else {
                try {
                    String tmp = Consts.tmpDir + "upload.jpg";
                    String out;
                    if (requestCode == 300) {
                        ImageCompressor.saveCompressedImage(BdWXDevActivity.this, data.getDataString(), tmp, true);
                        out = tmp;
                    } else {      // 如果不经过图片编辑保存的压缩，要重压缩一遍
                        out = Consts.tmpDir + "upload2.jpg";
                        ImageCompressor.saveCompressedImage(BdWXDevActivity.this, tmp, out, false);
                    }
                    // The callback is answered once and then cleared; a compression exception
                    // answers null instead.
                    Uri uri = Uri.fromFile(new File(out));
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(uri);
                        filePathCallback = null;
                    }
                } catch (Exception e) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                }
            }
        } else {
            // A cancelled or failed result also answers null, so the page's chooser does not wait
            // forever.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    /**
     * 检查存储权限后保存单张图片
     *
     * @param url     图片地址
     * @param message 保存成功后的提示
     */
    @Override
    public final void callJs(String url, String message) {
        // Saves at once if storage permission is held; otherwise it saves after the grant arrives
        // through onRequestPermissionsResult.
        BdWXDevStoragePermissions.saveImageUrlWithPermission(this, url, message);
    }

    /**
     * 检查存储权限后保存多张图片
     *
     * @param arrays  图片列表
     * @param message 保存成功后的提示
     */
    @Override
    public final void callJsArray(JSONArray arrays, String message) {
        BdWXDevStoragePermissions.saveImagesWithPermission(this, arrays, message);
    }

    // Shows a loading dialog while BitmapSaveTask runs. At the end it shows either the given
    // message (a default success text when empty) or a failure text, then dismisses the dialog.
    public final void saveImages(JSONArray arrays, final String message) {
        final BdWXDevActivity activity = this;
        BitmapSaveTask saveTask = new BitmapSaveTask(mContext, arrays);
        saveTask.callback = new SaveFileTask.SaveCallback() {
            @Override
            public void onStart() {
                showLoading("正在保存...");
            }

            @Override
            public void onFinish(boolean success) {
                if (success) {
                    String result = TextUtils.isEmpty(message) ? "保存图片成功" : message;
                    com.dovar.dtoast.c.a(activity, result);
                } else {
                    com.dovar.dtoast.c.a(activity, "保存图片失败");
                }
                activity.dismissLoading();
            }
        };

        saveTask.startSaving();
    }

    // Despite its name, arrays here is a single image URL. The image is loaded and saved only when
    // the resource is a Bitmap, and the message is shown as given, with no default.
    public final void saveImageFromUrl(String arrays, final String message) {
        final BdWXDevActivity activity = this;
        ImageRequest imageRequest = ImageLoader.with(this).load(arrays);
        imageRequest.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String error) {
                com.dovar.dtoast.c.a(activity, "保存图片失败");
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object resource) {
                if (resource != null && resource instanceof Bitmap) {
                    //保存
                    boolean isSaveSuccess = false;
                    try {
                        isSaveSuccess = BeidianUtils.saveBitmap(activity, (Bitmap) resource);
                    } catch (Exception e) {
                    }
                    if (isSaveSuccess) {
                        com.dovar.dtoast.c.a(activity, message);
                    } else {
                        com.dovar.dtoast.c.a(activity, "保存图片失败");
                    }
                }
            }
        };
        imageRequest.fetch();
    }

    final void showStoragePermissionRationale() {
        final BdWXDevActivity activity = this;
        // Shows the same storage-permission dialog as showStoragePermissionDenied.
        DialogUtils.showDialog(activity, com.valsaro.minebex.compat.R.string.string_permission_external_storage, false, null);
    }

    final void showStoragePermissionDenied() {
        final BdWXDevActivity activity = this;
        DialogUtils.showDialog(activity, com.valsaro.minebex.compat.R.string.string_permission_external_storage, false, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Request 1111 belongs to requestPermission. Below API 23 targets the grant array
        // is unreliable, so the actual permission state is checked instead. The callback is
        // cleared on every path.
        if (requestCode == 1111) {
            if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(this, permissions)) {

                if (permissionCallback != null) {
                    permissionCallback.onDenied();
                }
                permissionCallback = null;
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            } else {
                // A denial that no longer offers a rationale is reported as never-ask-again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)) {
                    if (permissionCallback != null) {
                        permissionCallback.onNeverAskAgain();
                    }
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onDenied();
                    }
                }
            }
            permissionCallback = null;
        }

        // Routing is by the first permission name, not by request code. Any result whose first
        // permission is storage goes to the helper, which acts only on codes 0 and 1, and super is
        // skipped for it.
        if (permissions != null && permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            BdWXDevStoragePermissions.onStoragePermissionResult(this, requestCode, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Every PermissionResultListener gets each result, including those handled above.
        if (listeners != null) {
            for (Map.Entry<String, HybridListener> listenerEntry : listeners.entrySet()) {
                if (listenerEntry.getValue() instanceof HybridListener.PermissionResultListener) {
                    ((HybridListener.PermissionResultListener) listenerEntry.getValue()).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public final void callJsWithParams(org.json.JSONObject params, org.json.JSONObject data, String imgUrl, int shareZone) {
        shareHelper.callJsWithParams(params, data, imgUrl, shareZone);
    }

    @Override
    public Bitmap getShareBitmap() {
        return shareHelper.getShareBitmap();
    }


    // Pull to refresh is not supported here; both toggles do nothing.
    @Override
    public void disablePullToRefresh() {
    }

    @Override
    public void enablePullToRefresh() {
    }

    @Override
    public void showLoading(String loadingtext) {
        showLoadingDialog(loadingtext);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback) {
        // Replaces any unanswered callback and opens the gallery picker under request 100, which
        // starts the chain in onActivityResult.
        filePathCallback = callback;
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        BeidianUtils.startActivityForResultSafely(this, i, 100);
    }

    @Override
    public final void requestPermission(PermissionCallback callback, String... permissions) {
        // A null callback makes no request and leaves any earlier pending callback in place.
        if (callback == null) {
            return;
        }
        permissionCallback = callback;
        // When already granted, the callback fires at once but stays stored until the next 1111
        // result or the next request replaces it.
        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1111);
        }
    }

    @Override
    public void onRedirectStart(String url) {
        super.onRedirectStart(url);
        // The new URL is used by later reports. Clearing rendered brings back the loading view and
        // the fallback-on-exception behaviour for the redirected page.
        this.url = url;
        loadingView.showLoading();
        rendered = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResult(String path, String name, String url) {
        // Maps the arguments in order: path becomes pageUrl, name becomes qrCodeUrl, url becomes
        // shareUrl.
        this.screenCaptureHelper.pageUrl = path;
        this.screenCaptureHelper.qrCodeUrl = name;
        this.screenCaptureHelper.shareUrl = url;
    }

    @Override
    public final void onReset() {
        // Pending scroll messages are cancelled first. The capture view is shown only when the
        // network is connected; otherwise a no-network toast appears.
        if (screenCaptureHelper != null) {
            screenCaptureHelper.cancelScrollMessages();
        }
        if (!NetworkTypeChecker.isConnected(BdWXDevActivity.this)) {
            ToastUtils.showToast(com.valsaro.minebex.compat.R.string.error_no_net);
        } else if (screenCaptureHelper != null) {
            screenCaptureHelper.show(screenCaptureView.getId());
        }
    }
}
