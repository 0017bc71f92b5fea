/*
 * Shows a Weex page as a dialog over a dimmed window, opened through the router path
 * bb/weex/dialog. Intent extras set the dim amount, page URL, fallback web URL, tap-outside
 * closing, and the content size and gravity. The content stays invisible until the first
 * successful render. If Weex is disabled or fails before that, the fallback URL opens in the web
 * view route and the dialog closes; without a fallback, a failure view with retry appears.
 * Registered HybridListener objects receive resume, result, permission, share and close callbacks.
 */
package com.valsaro.minebex.weex;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.event.ShareTarget;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.interfaces.WebViewHost;
import com.valsaro.minebex.util.AnalyticsTracker;
import com.valsaro.minebex.utils.StatusBarStyler;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.weex.utils.WeexAnalyser;
import com.taobao.weex.WXSDKInstance;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as the ListenerRegistry and WebViewHost for hybrid code running in the dialog.
 */
@Router(bundleName = "Weex", value = {"bb/weex/dialog"})
public class WXDialogActivity extends AbstractDevActivity implements ListenerRegistry, WebViewHost {

    // Dim amount extra, accepted either as a string or as a float.
    private static final String ALPHA = "alpha";

    private static final String DIALOG_URL = "url";
    // Web URL opened instead of the Weex page when that page cannot be shown; may be absent.
    private static final String DIALOG_SPARE_URL = "fallback_url";

    // Accepted as a boolean or as the strings true or 1; when the extra is absent, outside taps
    // close the dialog.
    private static final String FINISH_ON_TOUCH_OUT = "finish_click_out";

    // Sizes are given in units where FULL_WINDOW_WIDTH equals the window width, as an int or a
    // string.
    private static final String CONTENT_WIDTH = "content_width";
    private static final String CONTENT_HEIGHT = "content_height";
    private static final String GRAVITY = "gravity";

    //全屏时的宽
    public static final int FULL_WINDOW_WIDTH = 750;
    //弹层的默认透明度
    public static final float DEFAULT_ALPHA = 0.7f;

    // Hidden until onRenderSuccess, so the dialog body appears only after the first successful
    // render.
    private ViewGroup contentView;

    private EmptyView mLoadingView;

    private boolean mRenderSuccess;

    private boolean mFinishClickOut;

    private String mUrl;

    private String mSpareUrl;

    // Created on the first addListener call and keyed by listener class name; it is null until
    // then, so each dispatch checks for null.
    private Map<String, HybridListener> listeners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which comes later in this
        // method.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setSwipeBackEnable(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        Bundle bundle = getIntent().getExtras();
        // The extra is read as a string first, then as a float, so both types work. A float of 0
        // falls through to DEFAULT_ALPHA, not 0.
        if (bundle != null && bundle.containsKey(ALPHA)) {
            try {
                float alpha;

                if (!TextUtils.isEmpty(bundle.getString(ALPHA))) {
                    alpha = Float.parseFloat(bundle.getString(ALPHA, String.valueOf(DEFAULT_ALPHA)));
                } else if (bundle.getFloat(ALPHA) != 0) {
                    alpha = bundle.getFloat(ALPHA, DEFAULT_ALPHA);
                } else {
                    alpha = DEFAULT_ALPHA;
                }

                // Clamped to the range 0 to 1, e.g. "1.5" dims at 1 and "-2" dims at 0.
                if (alpha > 1) {
                    alpha = 1f;
                }

                if (alpha < 0) {
                    alpha = 0f;
                }

                params.dimAmount = alpha;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            params.dimAmount = DEFAULT_ALPHA;
        }

        getWindow().setAttributes(params);
        setContentView(R.layout.activity_weex_dialog);

        StatusBarStyler.setStatusBarColor(this, Color.TRANSPARENT, true);
        // initData finds the views that renderPage needs. If there is no url, it calls finish(),
        // and renderPage is skipped.
        initData();
        if (!isFinishing()) {
            renderPage();
        }
        // The check prevents a second registration, which greenrobot EventBus rejects with an
        // exception. Registration happens even when initData has finished the activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(DIALOG_URL)) {
            mSpareUrl = bundle.getString(DIALOG_SPARE_URL);
            mUrl = bundle.getString(DIALOG_URL);
            // When the extra is missing, tapping outside closes the dialog by default.
            mFinishClickOut = true;
            if (bundle.containsKey(FINISH_ON_TOUCH_OUT)) {
                mFinishClickOut = bundle.getBoolean(FINISH_ON_TOUCH_OUT)
                        || TextUtils.equals(bundle.getString(FINISH_ON_TOUCH_OUT, ""), "true")
                        || TextUtils.equals(bundle.getString(FINISH_ON_TOUCH_OUT, ""), "1");
            }
            // Also set on the window, so touches outside the window close it, alongside the
            // backdrop listener below.
            setFinishOnTouchOutside(mFinishClickOut);
            String gravity = bundle.getString(GRAVITY, "center");
            // getInt yields 0 when the extra is a string, so the string form is parsed next; a
            // non-zero int is kept as is.
            int contentWidth = bundle.getInt(CONTENT_WIDTH, 0);
            int contentHeight = bundle.getInt(CONTENT_HEIGHT, 0);
            try {
                contentWidth = contentWidth != 0 ? contentWidth : Integer.parseInt(bundle.getString(CONTENT_WIDTH, "0"));
                contentHeight = contentHeight != 0 ? contentHeight : Integer.parseInt(bundle.getString(CONTENT_HEIGHT, "0"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            initView(contentWidth, contentHeight, gravity);
        } else {
            finish();
        }
    }

    private void initView(int contentWidth, int contentHeight, String gravity) {
        // 背景区域
        findViewById(R.id.background_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the dimmed backdrop close the dialog only when mFinishClickOut is set.
                if (mFinishClickOut) {
                    finish();
                }
            }
        });
        // 内容区域
        contentView = (ViewGroup) findViewById(R.id.content_view);
        // Stays invisible until onRenderSuccess shows it.
        contentView.setVisibility(View.INVISIBLE);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //消费内容区域的点击，不传给背景区域
            }
        });
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // Both sizes scale by the window width, so the design aspect ratio is kept.
        int window_width = getWindowManager().getDefaultDisplay().getWidth();

        // 宽高为 0 时使用窗口的宽高
        if (contentWidth != 0) {
            // E.g. a 1080 px window with content_width 600 gives 1080 * 600 / 750 = 864 px;
            // integer division truncates.
            params.width = window_width * contentWidth / FULL_WINDOW_WIDTH;
        } else {
            params.width = window_width;
        }
        if (contentHeight != 0) {
            // Height also scales by window width, not height: content_height 300 on a 1080 px
            // window gives 432 px.
            params.height = window_width * contentHeight / FULL_WINDOW_WIDTH;
        } else {
            // A zero height means the full display height.
            params.height = getWindowManager().getDefaultDisplay().getHeight();
        }
        // 应用位置
        if (TextUtils.equals(gravity, "top")) {
            params.gravity = Gravity.TOP;
        } else if (TextUtils.equals(gravity, "center")) {
            params.gravity = Gravity.CENTER;
        } else if (TextUtils.equals(gravity, "bottom")) {
            params.gravity = Gravity.BOTTOM;
        } else {
            // Any other string, including a different letter case, falls back to center.
            params.gravity = Gravity.CENTER;
        }
        contentView.setLayoutParams(params);

        setContainer((ViewGroup) findViewById(R.id.fl_container));
        mLoadingView = (EmptyView) findViewById(R.id.lv_lodingview);
    }

    private void renderPage() {
        WeexConfig weexConfig = ConfigManager2.getInstance().getConfig(WeexConfig.class);

        // When Weex is disabled, a fallback URL opens as a web page and the dialog closes. Without
        // one, the failure view is shown, with its retry button.
        if (weexConfig != null && weexConfig.mDisableWeex != 0) {
            mLoadingView.showLoading();
            jumpToWebView();
            return;
        }

        // The fallback URL is passed along with the main one.
        renderPageByUrl(mUrl, mSpareUrl);
    }

    @Override
    public void hybridRefresh() {
        // Destroys the old instance and clears its views before rendering again; mRenderSuccess
        // keeps its value.
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        renderPage();
    }

    @Override
    protected void onRequestError() {
        finish();
    }

    private void jumpToWebView() {
        // Without a fallback URL, the dialog stays open with the failure view, and retry
        // re-renders through hybridRefresh.
        if (TextUtils.isEmpty(mSpareUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hybridRefresh();
                }
            });
        } else {
            // Opens the app's web view route with the fallback URL, then closes this dialog.
            Bundle bundle = new Bundle();
            bundle.putString("url", mSpareUrl);
            HBRouter.open(mContext, "minebex://bb/base/webview", bundle);
            finish();
        }
    }

    @Override
    protected void onLoadingState() {
        if (!mRenderSuccess)
            mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        mRenderSuccess = true;
        mLoadingView.setVisibility(View.GONE);
        // Performance is reported once, on the first render, with the current URL.
        performanceDataMap(wxsdkInstance, mUrl);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errorCode, String msg) {
        WeexAnalyser.collectException(mInstance == null ? "" : mInstance.getInstanceId(), msg, errorCode);
        // Only exceptions before the first successful render trigger the fallback and the
        // downgrade event.
        if (!mRenderSuccess) {
            jumpToWebView();
            AnalyticsTracker.trackEvent("e_name", "Weex容器_降级", "url", mUrl, "err_code", errorCode, "err_msg", msg);
        }
        // The page hears of every exception through the perf_weex_error global event.
        if (wxsdkInstance != null) {
            Map<String, Object> imap = new HashMap<>();
            imap.put("url", mUrl);
            imap.put("err_code", errorCode);
            imap.put("err_msg", msg);
            wxsdkInstance.fireGlobalEventCallback("perf_weex_error", imap);
        }
    }

    // These four WebViewHost callbacks have no effect in this activity.
    @Override
    public void disablePullToRefresh() {
    }

    @Override
    public void enablePullToRefresh() {
    }

    @Override
    public void setMenuGroupVisible(boolean visible) {

    }

    @Override
    public void showCustomMenuItem(String title, View.OnClickListener clickListener) {

    }

    @Override
    public void addListener(final HybridListener listener) {
        // Because the key is the class name, a second listener of the same class replaces the
        // first.
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(getKey(listener), listener);
    }

    private String getKey(HybridListener listener) {
        return listener.getClass().getName();
    }

    @Override
    public void removeListener(final HybridListener listener) {
        if (listeners != null) {
            // Removal is posted to the main looper, so it happens after the current main-thread
            // work, e.g. after a dispatch loop over the listeners has finished.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(getKey(listener));
                }
            });
        }
    }

    @Override
    public void removeAllSpecifyListener(Class listenerClass) {
        if (listeners == null) {
            return;
        }
        // Removes each entry whose listener class equals listenerClass exactly, so subclasses
        // stay. Unlike removeListener, this runs at once on the caller's thread.
        Iterator<Map.Entry<String, HybridListener>> iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            HybridListener hybridListener = iterator.next().getValue();
            if (hybridListener.getClass().equals(listenerClass)) {
                iterator.remove();
            }

        }
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each registered ResumeListener is told of the resume.
        if (listeners != null) {
            for (Map.Entry<String, HybridListener> listenerEntry : listeners.entrySet()) {
                if (listenerEntry.getValue() instanceof HybridListener.ResumeListener) {
                    ((HybridListener.ResumeListener) listenerEntry.getValue()).onResume(this);
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (mInstance != null) {
            // The instance is told before the pause reaches super.
            mInstance.setNotViewAppearNext();
        }
        super.onPause();
    }

    public void onEventMainThread(ShareTarget target) {
        // Only a ShareTarget of type 0 is forwarded, and each ShareListener receives it as a
        // success.
        if (target.type == 0) {
            if (listeners != null) {
                for (Map.Entry<String, HybridListener> listenerEntry : listeners.entrySet()) {
                    if (listenerEntry.getValue() instanceof HybridListener.ShareListener) {
                        ((HybridListener.ShareListener) listenerEntry.getValue()).shareSuccess(true);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // ActivityResultListeners see every result before the file chooser handling below.
        if (listeners != null) {
            for (Map.Entry<String, HybridListener> listenerEntry : listeners.entrySet()) {
                if (listenerEntry.getValue() instanceof HybridListener.ActivityResultListener) {
                    ((HybridListener.ActivityResultListener) listenerEntry.getValue()).onActivityResult(requestCode, resultCode, intent);
                }
            }
        }

        // mUploadMessage is used only once. A cancel or empty result delivers null.
        if (requestCode == TYPE_UPLOAD_IMAGE && resultCode == RESULT_OK) {
            String out = intent.getStringExtra("pick_extra_out");
            if (mUploadMessage != null && !TextUtils.isEmpty(out)) {
                mUploadMessage.onReceiveValue(Uri.parse(out));
                mUploadMessage = null;
            }
        }
        // Runs after the success branch and acts only if that branch did not deliver a value, so a
        // pending callback is answered exactly once.
        if (requestCode == TYPE_UPLOAD_IMAGE && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }


    private ValueCallback<Uri> mUploadMessage;
    // Request code that ties the pick result back to mUploadMessage.
    private final static int TYPE_UPLOAD_IMAGE = 100;

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // A new chooser call replaces any pending callback.
        mUploadMessage = uploadMsg;
        getPicture();
    }

    private void getPicture() {
        Intent intent = new Intent("com.valsaro.minebex.action.pick");
        // The pick action is limited to this app's own package.
        intent.setPackage(getPackageName());
        startActivityForResult(intent, TYPE_UPLOAD_IMAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate, then calls onClose on each
        // CloseListener.
        EventBus.getDefault().unregister(this);
        if (listeners != null) {
            for (Map.Entry<String, HybridListener> listenerEntry : listeners.entrySet()) {
                if (listenerEntry.getValue() instanceof HybridListener.CloseListener) {
                    ((HybridListener.CloseListener) listenerEntry.getValue()).onClose(this);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach each PermissionResultListener after super has handled them.
        if (listeners != null) {
            for (Map.Entry<String, HybridListener> entry : listeners.entrySet()) {
                if (entry.getValue() instanceof HybridListener.PermissionResultListener) {
                    ((HybridListener.PermissionResultListener) entry.getValue()).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }
}
