/*
 * Saves one image (from "url") or several (from "urls") for an H5 page, optionally after a confirm
 * dialog. doAction picks the mode, then download either hands the URL or URLs to a ShareBridge
 * host through callJs or callJsArray, or runs the storage-permission path. For hosts that are not
 * ShareBridge, doAction keeps the request JSON, a weak reference to the context, the callback, the
 * mode and the success message in fields. The permission answer arrives later in
 * onRequestPermissionsResult, which reads those fields back to call downloadPicByUrl, so they must
 * be set before download runs.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.minebex.android.hbview.dialog.HBDialog;
import com.dovar.dtoast.c;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.ShareBridge;
import com.valsaro.beishop.bdbase.save.BitmapSaveTask;
import com.valsaro.beishop.bdbase.save.SaveFileTask;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

public class HybridActionShowSaveToAlbum implements HybridAction, HybridListener.PermissionResultListener {

    /**
     * Mode values chosen in doAction; a mode of 0 there means neither url nor urls was usable.
     */
    private static final int SAVE_MODE_SINGLE = 1;
    private static final int SAVE_MODE_MULTI = 2;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code is ignored there.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void doAction(final JSONObject jsonObject, WebView webView, final Context context, final HybridCallback callback) {
        // Returns without calling the callback when the hosting activity is already dead, so the
        // page gets no reply in that case.
        if (context != null && context instanceof Activity && BeidianUtils.isActivityDead((Activity) context)) {
            return;
        }
        final String url = jsonObject.optString("url");
        JSONArray urls = jsonObject.optJSONArray("urls");

        boolean showDialog = jsonObject.optBoolean("show_dlg", false);
        final String actionTitle = jsonObject.optString("action_title");
        final String successMsg = jsonObject.optString("success_msg");

        //保存单张图片用url传递，保存多张图片用urls传递
        int mode = 0;
        // urls wins over url, so a request with both and a non-empty array is saved in multi mode.
        // Example: {url:"a", urls:[]} has an empty array, so mode falls back to single.
        if (urls != null && urls.length() > 0) {
            mode = SAVE_MODE_MULTI;
        } else if (!TextUtils.isEmpty(url)) {
            mode = SAVE_MODE_SINGLE;
        }
        if (mode != 0 && context != null) {
            // Only hosts that are not ShareBridge need the stored state, because only they go
            // through the permission request whose result comes back asynchronously.
            if (!(context instanceof ShareBridge)) {
                //延迟申请权限
                mParams = jsonObject;
                // A weak reference, so this action does not keep the activity reachable while it
                // waits for the permission result.
                mWeakContext = new WeakReference<>(context);
                mCallBack = callback;
                mMode = mode;
                mMsg = successMsg;
            }
            final int saveMode = mode;
            // With the dialog, the callback fires only once the user taps a button; the save
            // button and the cancel button both report success with no data.
            if (showDialog) {
                new HBDialog.Builder(context).setTitle("提示")
                        .setMessage(TextUtils.isEmpty(actionTitle) ? "要保存图片吗？" : actionTitle)
                        .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                download(context, saveMode, url, urls, successMsg);
                                callback.actionDidFinish(null, null);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.actionDidFinish(null, null);
                            }
                        }).create().show();
            } else {
                // The page is told the action finished as soon as the save starts, not when it
                // completes; failures found later are reported through callbackError.
                download(context, mode, url, urls, successMsg);
                callback.actionDidFinish(null, null);
            }

        } else {
            // Neither url nor urls was given, or the context is null: answer with an invalid-param
            // error naming url.
            callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
        }
    }

    private void download(Context context, int mode, String url, JSONArray urls, String successMsg) {
        // ShareBridge hosts do the saving themselves; the success message is passed along and no
        // permission check runs here.
        if (context instanceof ShareBridge) {
            if (mode == SAVE_MODE_SINGLE) {
                ((ShareBridge) context).callJs(url, successMsg);
            } else if (mode == SAVE_MODE_MULTI) {
                ((ShareBridge) context).callJsArray(urls, successMsg);
            }
            return;
        }
        // Uses the stored mParams and mCallBack rather than the arguments, so it relies on
        // doAction having filled them for this non-ShareBridge context.
        checkPermission(mParams, context, mCallBack);
    }

    private void checkPermission(JSONObject jsonObject, Context context, HybridCallback callBack) {
        // If permission is already granted, save now. Otherwise, on API 23+ with an Activity, ask
        // for both storage permissions, and the answer comes to onRequestPermissionsResult. On
        // older APIs, or with a non-Activity context, nothing further happens here.
        if (PermissionUtils.hasSelfPermissions(context, PERMISSION_STORAGE)) {
            downloadPicByUrl(jsonObject, context, callBack);
        } else if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((Activity) context).requestPermissions(PERMISSION_STORAGE, REQUEST_STORAGE);
        }
    }

    /**
     * State captured by doAction for the deferred permission flow; each later non-ShareBridge call
     * overwrites it.
     */
    private WeakReference<Context> mWeakContext;
    private HybridCallback mCallBack;
    private int mMode;
    private JSONObject mParams;
    private String mMsg;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // No pending request was set up, or the context has been collected, so there is nothing to
        // do.
        if (mWeakContext == null) {
            return;
        }
        Context context = mWeakContext.get();
        if (context == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_STORAGE:
                try {
                    // For apps targeting below API 23, the real permission state is checked again
                    // instead of relying on grantResults. If it is still missing, the storage tip
                    // is shown and an error is reported.
                    if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(context, PERMISSION_STORAGE)) {
                        DialogUtils.showTip((Activity) context, R.string.string_permission_external_storage, false, null);
                        callbackError();
                        return;
                    }
                    //同意权限
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        downloadPicByUrl(mParams, context, mCallBack);
                    } else {
                        PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, PERMISSION_STORAGE);
                        DialogUtils.showTip((Activity) context, R.string.string_permission_external_storage, false, null);
                        callbackError();
                    }
                } catch (Exception e) {
                    // The Activity casts and the tip dialog sit inside this try; any exception is
                    // posted to CrashReport and no callback is sent.
                    CrashReport.postCatchedException(e);
                }
                break;
        }
    }

    private void downloadPicByUrl(JSONObject jsonObject, final Context context, final HybridCallback callBack) {
        //保存文件
        if (mMode == SAVE_MODE_SINGLE && jsonObject.has("url")) {
            try {
                String url = jsonObject.optString("url");
                // The image is fetched through ImageLoader; the listener drives the loading
                // dialog, which appears only when the context is a BaseActivity.
                ImageRequest request = ImageLoader.with(context).load(url);
                request.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).showLoadingDialog();
                        }
                    }

                    @Override
                    public void onLoadFailed(View view, String imageUrl, String reason) {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissLoadingDialog();
                        }
                        c.a(context, "保存图片失败");
                        callbackError();
                    }

                    @Override
                    public void onLoadSuccessed(View view, String imageUrl, Object result) {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissLoadingDialog();
                        }
                        if (!TextUtils.isEmpty(mMsg)) {
                            c.a(context, mMsg);
                        }
                        // Only a Bitmap result is saved; any other result type falls through to
                        // the failure path below.
                        if (result instanceof Bitmap) {
                            if (context != null) {
                                BeidianUtils.saveBitmap(context, (Bitmap) result);
                                return;
                            }
                        }
                        c.a(context, "保存图片失败");
                        callbackError();
                    }
                };
                // fetch starts the load, and the result arrives through the listener above.
                request.fetch();
            } catch (Exception e) {
                // Exceptions while building or starting the request are reported with the
                // invalid-url error.
                e.printStackTrace();
                callbackError();
            }
        } else if (mMode == SAVE_MODE_MULTI) {
            JSONArray urls = jsonObject.optJSONArray("urls");
            // BitmapSaveTask takes the whole urls array and reports once, through onFinish with a
            // success flag.
            BitmapSaveTask saveTask = new BitmapSaveTask(context, urls);
            saveTask.callback = new SaveFileTask.SaveCallback() {
                @Override
                public void onStart() {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showLoadingDialog();
                    }
                }

                @Override
                public void onFinish(boolean isSuccess) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).dismissLoadingDialog();
                    }
                    if (isSuccess) {
                        if (!TextUtils.isEmpty(mMsg)) {
                            c.a(context, mMsg);
                        }
                        return;
                    }
                    c.a(context, "保存图片失败");
                }
            };
            saveTask.startSaving();
        }
    }

    /**
     * Reports failure with the same invalid-url error used in doAction, and does nothing if no
     * callback was stored.
     */
    private void callbackError() {
        if (mCallBack != null) {
            mCallBack.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
        }
    }
}
