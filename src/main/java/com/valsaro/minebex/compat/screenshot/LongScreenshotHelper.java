/*
 * Builds a long screenshot of a web page. show() adds a WebViewFragment for pageUrl, and once its
 * listener finds the WebView a delayed message starts a loop on the handler. Message 2 scrolls
 * down one screen every 600 ms until the page stops scrolling or maxScrollCount is reached. It
 * then returns to the top, caps the view height at 8000 px and schedules message 1. Message 1
 * draws the WebView into a bitmap, adds qrCodeUrl through LongScreenshotUtils and shows a preview
 * carrying shareUrl. Any failure shows a toast, hides loading and clears pending messages.
 */
package com.valsaro.minebex.compat.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.common.analyse.AnalyseManager2;
import com.torvilia.obm.webview.WebViewFragment;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.utils.ClientCallback;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.DisplayUtils;
import com.valsaro.beishop.bdbase.StateCallback;
import com.valsaro.beishop.bdbase.utils.LongScreenshotUtils;
import com.valsaro.beishop.bdbase.view.ScreenCapturePreviewDialog;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class LongScreenshotHelper implements ClientCallback.HandlerCallback {
    // number of one-screen scrolls needed to cover an 8000px tall page
    private static final int maxScrollCount =
            (int) (8000 / (float) DisplayUtils.getScreenHeight(AppGlobals.getApplication()) + 0.5f - 1);

    /**
     * pageUrl is read by show(), qrCodeUrl when the capture message runs, and shareUrl by the
     * preview dialog and reportShare.
     */
    public String pageUrl, shareUrl, qrCodeUrl;

    /**
     * Dispatches the scroll and capture messages to handleMessage, and ScrollDelayRunnable sends
     * the first one through it.
     */
    final ClientCallback handler = new ClientCallback(this);
    /**
     * Scrolls done in the current pass. It is reset to 0 when scrolling stops, so a later pass
     * starts from zero.
     */
    private int scrollCount = 0;

    /**
     * The activity is held softly, and every use checks for null and then returns quietly or fails
     * the capture.
     */
    private SoftReference<BaseActivity> activityRef;

    private WebView webView;

    private WebViewFragment webViewFragment;

    public LongScreenshotHelper(BaseActivity baseActivity) {
        activityRef = new SoftReference<>(baseActivity);
    }

    public final void show(int id) {
        webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", pageUrl);
        webViewFragment.setArguments(args);
        webViewFragment.pageListener = new StateCallback() {
            @Override
            public final void onEnter() {
                webView = webViewFragment.getWebView();
                if (webView != null) {
                    // Clearing the listener once the WebView is found means the loop starts at
                    // most once per show, even if onEnter fires again.
                    webViewFragment.pageListener = null;
                    // Posting onto the WebView defers the start to its message queue, and
                    // ScrollDelayRunnable then waits 3.5 seconds more before the first scroll.
                    webView.post(new ScrollDelayRunnable(LongScreenshotHelper.this));
                }
            }

            @Override
            public final void onExit() {
                // Leaving the page before capture counts as a failure.
                onCaptureFailed();
            }

            @Override
            public final void onReset() {
                if (activityRef == null) {
                    return;
                }

                BaseActivity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                // The loading dialog shown here is hidden by dismissLoading on either success or
                // failure.
                activity.showLoadingDialog(R.string.loading_gen_long_screen_shoot);
            }
        };

        if (activityRef == null) {
            return;
        }

        BaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Any earlier fragment with the same tag is removed first, so the container holds one
        // capture WebView. commitAllowingStateLoss keeps the add from throwing after state has
        // been saved.
        Fragment fragment = fragmentManager.findFragmentByTag(WebViewFragment.class.getName());
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }

        fragmentManager
                .beginTransaction()
                .add(id, webViewFragment, WebViewFragment.class.getName())
                .commitAllowingStateLoss();
    }

    private void onCaptureFailed() {
        ToastUtils.show("生成长图失败");
        dismissLoading();
        // Removing pending messages stops the scroll and capture loop, so no capture runs after a
        // failure.
        cancelScrollMessages();
    }

    private void dismissLoading() {
        if (activityRef == null) {
            return;
        }

        BaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        activity.dismissLoadingDialog();
    }

    // 1: capture the page into a bitmap, 2: scroll one screen further
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                Bitmap bitmap = null;
                WebView webView = this.webView;
                if (webView != null) {
                    int width = webView.getWidth();
                    int height = (int) (float) webView.getMeasuredHeight();
                    if (width > 0 && height > 0) {
                        // The height is capped at 8000 px, matching the layout cap. RGB_565 takes
                        // 2 bytes per pixel, so a 1080 by 8000 capture needs about 17.3 million
                        // bytes.
                        bitmap = Bitmap.createBitmap(width, height <= 8000 ? height : 8000, Bitmap.Config.RGB_565);
                        webView.draw(new Canvas(bitmap));
                    }
                }
                // A missing WebView, a zero-size view or a null activity reference all end in the
                // failure path before any composing.
                if (bitmap == null || activityRef == null
                        || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    onCaptureFailed();
                    return;
                }

                BaseActivity activity = activityRef.get();
                if (activity == null) {
                    onCaptureFailed();
                    return;
                }

                // The preview shows the composed image rather than the raw capture, and a null
                // result counts as failure.
                Bitmap result = LongScreenshotUtils.buildLongScreenshot(bitmap, qrCodeUrl);
                if (result == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    onCaptureFailed();
                    return;
                }

                dismissLoading();
                ScreenCapturePreviewDialog dialog = new ScreenCapturePreviewDialog(activity, result, null);
                dialog.shareUrl = shareUrl;
                dialog.show();
                return;
            }
            case 2: {
                // This branch relies on message 2 being first queued only after onEnter found a
                // non-null WebView. With maxScrollCount 3, scrolls run at counts 0, 1 and 2, and
                // the fourth message takes the capture branch.
                if (webView.canScrollVertically(1) && scrollCount < maxScrollCount) {
                    LogUtils.print("autoScrollWebViewPage", String.format("cur count = %d", scrollCount));
                    webView.scrollBy(0, DisplayUtils.getScreenHeight(AppGlobals.getApplication()));
                    scrollCount ++;
                    handler.sendEmptyMessageDelayed(2, 600);
                } else {
                    scrollCount = 0;
                    webView.scrollTo(0, 0);
                    // measure(0, 0) passes unspecified specs, so the measured height is the full
                    // content height rather than the visible height. That height, capped at 8000,
                    // becomes the layout height so the later draw covers the page.
                    webView.measure(0, 0);
                    int contentHeight = webView.getMeasuredHeight();
                    if (contentHeight > 8000) {
                        contentHeight = 8000;
                    }
                    webView.getLayoutParams().height = contentHeight;
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                return;
            }
        }
    }

    /**
     * Cancels both pending message kinds, which ends the loop wherever it stands.
     */
    public final void cancelScrollMessages() {
        handler.removeMessages(2);
        handler.removeMessages(1);
    }

    /**
     * Sends an event_share analytics event with the share URL, the longcapture channel and the
     * current page's router.
     */
    public final void reportShare() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", "调用分享组件");
        map.put("url", shareUrl);
        map.put("channel", "longcapture");
        map.put("router", PageSessionManager.getInstance().currentPage.router);
        AnalyseManager2.getTracker().onEventWithParams("event_share", map);
    }

}
