/*
 * Base for swipe-back screens. It combines sharing through an optional ShareHandler, ButterKnife
 * binding, per-key deduplication of network requests, a centred toolbar title, screenshot
 * tracking, a command-dialog route on restart, image saving and a single-callback permission flow.
 * onResume starts the ScreenshotObserver and posts a ReloadListEvent; onPause stops the observer,
 * and the observer is started and stopped only while READ_EXTERNAL_STORAGE is held. Script calls
 * from callJs and callJsArray go to StoragePermissionHelper, and every permission result also
 * reaches that helper after the local PermissionCallback has been resolved and cleared.
 */
package com.valsaro.beishop.bdbase;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.minebex.android.hbautumn.share.ShareHandler;
import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.bdbase.event.ReloadListEvent;
import com.valsaro.beishop.bdbase.save.BitmapSaveTask;
import com.valsaro.beishop.bdbase.save.SaveFileTask;
import com.valsaro.beishop.bdbase.utils.ScreenshotObserver;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

public class BdBaseActivity extends BaseSwipeBackActivity implements ShareBridge, PermissionRequester {

    /**
     * Optional share delegate; while it is null, getShareBitmap returns null and callJsWithParams
     * does nothing.
     */
    public ShareHandler shareListener;
    @Override
    public Bitmap getShareBitmap(){
        if (shareListener != null){
            return shareListener.getShareBitmap();
        }
        return null;
    }
    @Override
    public final void callJsWithParams(JSONObject params, JSONObject bizJsonConfig, String callBack, int position){
        if (shareListener != null){
            shareListener.callJsWithParams(params, bizJsonConfig, callBack, position);
        }
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding follows super.setContentView so that the annotated views already exist in the
        // inflated layout; content set by other setContentView overloads is not bound here.
        ButterKnife.bind(this);
    }

    /**
     * Requests indexed by cache key and used by addRequestToQueue to drop duplicates; an entry
     * stays after its request finishes until a new request with the same key replaces it.
     */
    private Map<String, BaseApiRequest> requestCache = new HashMap<>();

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            ScreenshotObserver observer = ScreenshotObserver.getInstance(this);
            observer.listener = new ScreenshotObserver.OnScreenshotListener() {
                @Override
                public void onScreenshot(String imgPath) {
                    // Each screenshot is only recorded as a page event; the image path is not
                    // used.
                    PageTracker.getInstance().trackPageEvent(null, "截屏动作", null);
                }
            };
            observer.startListen();
        }
        // Posted on every resume, with or without the permission.
        EventBus.getDefault().post(new ReloadListEvent());
    }



    @Override
    public void onPause() {
        super.onPause();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Uses the same permission check as onResume, so the observer is stopped only when it
            // could have been started.
            ScreenshotObserver.getInstance(this).stopListen();
        }
    }

    @Override
    public boolean autoTrack() {
        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // These screens are matched by class name and never show the command dialog on restart
        // (the visitor home runs it as a step of its pop-up chain, which a restart must not move on).
        if (TextUtils.equals(this.getClass().getName(), "com.valsaro.minebex.activity.SplashActivity") || TextUtils.equals(this.getClass().getName(), "com.torvilia.obm.home.HomeActivity") || TextUtils.equals(this.getClass().getName(), "com.valsaro.beishop.home.visitor.VisitorActivity")) {
            return;
        }
        // On Android 9 (P) and earlier the route runs at once; on later versions it is posted to
        // the decor view's queue so it runs after the current restart work.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            UriRouter.routeFirst("beibeiaction://beidian/get_command_dialog");
        } else {
            if (getWindow() != null && getWindow().getDecorView() != null) {
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        UriRouter.routeFirst("beibeiaction://beidian/get_command_dialog");
                    }
                });
            } else {
                // Without a window or decor view the route is skipped and only a debug message is
                // logged.
                MinebexLogger.getLogger("Clipboard").d("无法获取剪贴板内容");
            }
        }
    }

    /**
     * 设置居中标题
     */
    @Override
    public void setCenterTitle(int resid) {
        // Resolves the string resource and defers to setCenterTitle(String).
        setCenterTitle(getResources().getString(resid));
    }

    /**
     * 设置居中标题
     */
    @Override
    public void setCenterTitle(String title) {
        // Does nothing unless both the toolbar and the action bar exist. The title view is built
        // and added only once; later calls only change its text.
        if (mToolBar != null && mActionBar != null) {
            if (mTitleView == null) {
                mTitleView = new TextView(mContext);
                getResources();
                mTitleView.setTypeface(Typeface.DEFAULT);
                // The text appearance is applied first, so the explicit 16 sp size, the colour and
                // the bold typeface set afterwards override what the style sets.
                mTitleView.setTextAppearance(mContext, com.valsaro.minebex.base.R.style.Fonts_Cn_NaviBar1);
                mTitleView.setTextSize(16);
                if (getResources() != null) {
                    mTitleView.setTextColor(getResources().getColor(R.color.color_222222));
                }
                mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTitleView.setGravity(Gravity.CENTER);
                mTitleView.setSingleLine();
                mTitleView.setEllipsize(TextUtils.TruncateAt.END);
                // Wrapped width, full toolbar height and centre gravity keep the text centred both
                // across and down the toolbar.
                Toolbar.LayoutParams lp =
                        new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                                Toolbar.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                mToolBar.addView(mTitleView, lp);
                // Clearing the action-bar title stops the default title from showing beside the
                // centred one.
                mActionBar.setTitle(null);
            }
            mTitleView.setText(title);
        }
    }

    @Override
    public void addRequestToQueue(com.valsaro.minebex.net.BaseApiRequest request) {
        // Example: while a request with key k is still running, a second request with k is dropped
        // without being sent. Once the first one reports isFinish, the next request with k
        // replaces it and is enqueued.
        String key = request.getCacheKey();
        if (requestCache.containsKey(key)) {
            BaseApiRequest cacheRequest = requestCache.get(key);
            if (cacheRequest.isFinish()) {
                requestCache.remove(key);
            } else {
                return;
            }
        }
        requestCache.put(key, request);
        NetClient.enqueue2(request);
    }


    @Override
    public final void callJs(String jsMethod, String result) {
        // Both script-call entry points are final and pass straight to StoragePermissionHelper
        // together with this activity.
        StoragePermissionHelper.withStoragePermission(this, jsMethod, result);
    }

    @Override
    public final void callJsArray(JSONArray resultArray, String callback) {
        StoragePermissionHelper.withStoragePermissionForArray(this, resultArray, callback);
    }


    /**
     * ImageLoader fetches url, and a Bitmap result goes to AppUtils.saveBitmap, whose true or
     * false selects the given toast or the failure text; a thrown exception counts as a failure.
     */
    public final void saveImageFromUrl(final String url, final String toast) {
        ImageRequest iq = ImageLoader.with(this).load(url);
        iq.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View v) {
            }

            @Override
            public void onLoadSuccessed(View v, String url, Object result) {
                // Non-Bitmap results are ignored without any message. The toast is used as given,
                // with no default when it is empty.
                if (result != null && result instanceof Bitmap) {
                    try {
                        if (AppUtils.saveBitmap(BdBaseActivity.this, (Bitmap) result)) {
                            com.dovar.dtoast.c.a(BdBaseActivity.this, toast);
                        } else {
                            com.dovar.dtoast.c.a(BdBaseActivity.this, "保存图片失败");
                        }
                    } catch (Exception e) {
                        com.dovar.dtoast.c.a(BdBaseActivity.this, "保存图片失败");
                    }

                }
            }

            @Override
            public void onLoadFailed(View v, String reason, String errCode) {
                com.dovar.dtoast.c.a(BdBaseActivity.this, "保存图片失败");
            }
        };
        iq.fetch();
    }

    /**
     * Saves every image described by dataArray through BitmapSaveTask and shows a loading dialog
     * from onStart until onFinish.
     */
    public final void saveImages(JSONArray dataArray, final String toast) {
        BitmapSaveTask task = new BitmapSaveTask(BdBaseActivity.this, dataArray);
        task.callback = new SaveFileTask.SaveCallback() {
            @Override
            public void onStart() {
                showLoadingDialog("正在保存...");
            }

            @Override
            public void onFinish(boolean success) {
                if (success) {
                    String toastText = "保存图片成功";
                    // A null or empty toast keeps the default success text; any other toast
                    // replaces it.
                    if (!TextUtils.isEmpty(toast)) {
                        toastText = toast;
                    }
                    com.dovar.dtoast.c.a(BdBaseActivity.this, toastText);
                } else {
                    com.dovar.dtoast.c.a(BdBaseActivity.this, "保存图片失败");
                }
                // Dismissed on both outcomes, closing the dialog opened in onStart.
                dismissLoadingDialog();
            }
        };
        task.startSaving();
    }

    @Override
    public final void requestPermission(PermissionCallback callback, String... permissions) {
        // A null callback makes no request and shows no dialog.
        if (callback == null) {
            return;
        }
        // Only one callback is held, so calling again before a result replaces it. When every
        // permission is already held, onGranted runs at once and the callback stays stored until
        // the next result.
        permissionCallback = callback;
        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_WEBVIEW_PERMISSION);
        }
    }

    //弹出权限设置提示弹框
    protected void showPermissionDeniedTip() {
        DialogUtils.showPermissionDialog(this, R.string.string_permission_external_storage, false, null);
    }

    //弹出权限设置提示弹框
    protected void showPermissionNeverAskTip() {
        DialogUtils.showPermissionDialog(this, R.string.string_permission_external_storage, false, null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The base class hands fragments the results of their own requests.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results with REQUEST_WEBVIEW_PERMISSION resolve the callback; other codes still
        // reach StoragePermissionHelper at the end.
        if (requestCode == REQUEST_WEBVIEW_PERMISSION) {
            // Apps targeting below Android 6 (M) get no runtime dialog, so the held permissions
            // are checked directly and any missing one is reported as denied.
            if ((getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                    && !PermissionUtils.hasSelfPermissions(this, permissions))) {
                if (permissionCallback != null) {
                    permissionCallback.onDenied();
                }
                permissionCallback = null;
                return;
            }
            // verifyPermissions needs every entry to be granted and fails on an empty array. A
            // refusal with no rationale left is reported as never-ask-again; otherwise it is a
            // denial.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)) {
                if (permissionCallback != null) {
                    permissionCallback.onNeverAskAgain();
                }
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onDenied();
                }
            }
            // Cleared after each handled result, so a later result cannot reach a callback that
            // has already been answered.
            permissionCallback = null;
        }
        // Every result, whatever its request code, is passed on to StoragePermissionHelper after
        // the callback has been handled.
        StoragePermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Request code that marks results meant for the stored PermissionCallback.
     */
    private final static int REQUEST_WEBVIEW_PERMISSION = 1111;

    private PermissionCallback permissionCallback;

}
