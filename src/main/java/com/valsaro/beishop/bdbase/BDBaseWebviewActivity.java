/*
 * Base for web-view screens that adds screenshot reporting, a command-dialog route on restart, a
 * single-callback runtime permission flow and two ways of saving images to the device. onResume
 * starts the ScreenshotObserver and onPause stops it, both only while READ_EXTERNAL_STORAGE is
 * held, and each detected screenshot is tracked and then handed to onSaveResult. requestPermission
 * stores one PermissionCallback, which onRequestPermissionsResult resolves to granted, denied or
 * never-ask-again and then clears. saveImageFromUrl fetches a single image through ImageLoader,
 * while saveImages hands a JSON array to BitmapSaveTask and shows a loading dialog around it.
 */
package com.valsaro.beishop.bdbase;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.activity.BaseWebNavBarControlActivity;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.bdbase.event.ReloadListEvent;
import com.valsaro.beishop.bdbase.save.BitmapSaveTask;
import com.valsaro.beishop.bdbase.save.SaveFileTask;
import com.valsaro.beishop.bdbase.utils.ScreenshotObserver;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

import permissions.dispatcher.PermissionUtils;

public abstract class BDBaseWebviewActivity extends BaseWebNavBarControlActivity implements PermissionRequester {

    //弹出权限设置提示弹框
    protected void showPermissionDeniedTip() {
        // Shows the same external-storage dialog as showPermissionNeverAskTip; the text is fixed
        // and does not depend on which permission was refused.
        DialogUtils.showPermissionDialog(this, R.string.string_permission_external_storage, false, null);
    }

    //弹出权限设置提示弹框
    protected void showPermissionNeverAskTip() {
        DialogUtils.showPermissionDialog(this, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is started only when READ_EXTERNAL_STORAGE is granted. The check runs on
        // every resume, so a grant made while the screen was away takes effect the next time it
        // resumes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            ScreenshotObserver observer = ScreenshotObserver.getInstance(this);
            // The listener field is reassigned on each resume, so the screen resumed last gets the
            // callbacks; each screenshot is tracked as a page event before its path goes to
            // onSaveResult.
            observer.listener = new ScreenshotObserver.OnScreenshotListener() {
                @Override
                public void onScreenshot(String imgPath) {
                    PageTracker.getInstance().trackPageEvent(null, "截屏动作", null);
                    onSaveResult(imgPath);
                }
            };
            observer.startListen();
        }
        // Posted on every resume, whether or not the permission is held, so subscribers to
        // ReloadListEvent reload each time this screen comes back.
        EventBus.getDefault().post(new ReloadListEvent());
    }

    /**
     * Empty hook that receives the screenshot image path; subclasses override it to act on the
     * captured image.
     */
    public void onSaveResult(String imgPath) {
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
    public void onRestart() {
        super.onRestart();
        // The splash and home screens are matched by class name and skip the command-dialog route
        // on restart.
        if (TextUtils.equals(this.getClass().getName(), "com.valsaro.minebex.activity.SplashActivity") || TextUtils.equals(this.getClass().getName(), "com.torvilia.obm.home.HomeActivity")) {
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
                // With no window or decor view the route is skipped and only a debug line is
                // logged.
                MinebexLogger.getLogger("Clipboard").d("无法获取剪贴板内容");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only results carrying REQUEST_EXTERNAL_STORAGE are handled; results with any other code
        // are ignored.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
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
            // verifyPermissions is true only when every result is granted, and an empty array
            // counts as not granted. A refusal for which the system no longer shows a rationale is
            // reported as never-ask-again; otherwise it is a plain denial.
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
            // The callback is cleared after each handled result, so a later result with the same
            // code cannot reach it.
            permissionCallback = null;

        }
    }

    /**
     * Holds the one callback waiting for a result; a second requestPermission before the first
     * result replaces it, and the first caller is never answered.
     */
    private PermissionCallback permissionCallback;

    @Override
    public final void requestPermission(PermissionCallback callback,
            String... permissions) {
        // A null callback skips the request entirely, and no system dialog is shown.
        if (callback == null) {
            return;
        }
        this.permissionCallback = callback;
        // When every permission is already held, onGranted runs synchronously and no dialog
        // appears; the callback stays stored until the next result.
        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_EXTERNAL_STORAGE);
        }
    }

    private final static int REQUEST_EXTERNAL_STORAGE = 0x0000;


    /**
     * ImageLoader fetches url, and a Bitmap result goes to AppUtils.saveBitmap, whose true or
     * false selects the given toast text or the failure text.
     */
    public void saveImageFromUrl(final String url, final String toast) {
        ImageRequest iq = ImageLoader.with(this).load(url);
        iq.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View v) {
            }

            @Override
            public void onLoadSuccessed(View v, String url, Object result) {
                // A result that is not a Bitmap is neither saved nor reported. A thrown exception
                // counts as a failure. Unlike saveImages, toast is used as given, with no default
                // when it is empty.
                if (result != null && result instanceof Bitmap) {
                    try {
                        if (AppUtils.saveBitmap(BDBaseWebviewActivity.this, (Bitmap) result)) {
                            com.dovar.dtoast.c.a(BDBaseWebviewActivity.this, toast);
                        } else {
                            com.dovar.dtoast.c.a(BDBaseWebviewActivity.this, "保存图片失败");
                        }
                    } catch (Exception e) {
                        com.dovar.dtoast.c.a(BDBaseWebviewActivity.this, "保存图片失败");
                    }

                }
            }

            @Override
            public void onLoadFailed(View v, String reason, String errCode) {
                com.dovar.dtoast.c.a(BDBaseWebviewActivity.this, "保存图片失败");
            }
        };
        iq.fetch();
    }

    public void saveImages(JSONArray dataArray, final String toast) {
        // Saves every image described by dataArray through BitmapSaveTask. onStart opens the
        // loading dialog, and onFinish reports the outcome before closing it.
        BitmapSaveTask task = new BitmapSaveTask(BDBaseWebviewActivity.this, dataArray);
        task.callback = new SaveFileTask.SaveCallback() {
            @Override
            public void onStart() {
                showLoadingDialog("正在保存...");
            }

            @Override
            public void onFinish(boolean success) {
                if (success) {
                    String toastText = "保存图片成功";
                    // A null or empty toast keeps the default success text: for example, toast ""
                    // shows 保存图片成功, while any non-empty toast is shown as given.
                    if (!TextUtils.isEmpty(toast)) {
                        toastText = toast;
                    }
                    com.dovar.dtoast.c.a(BDBaseWebviewActivity.this, toastText);
                } else {
                    com.dovar.dtoast.c.a(BDBaseWebviewActivity.this, "保存图片失败");
                }
                // The loading dialog is dismissed after both outcomes, matching showLoadingDialog
                // in onStart.
                dismissLoadingDialog();
            }
        };
        task.startSaving();
    }
}
