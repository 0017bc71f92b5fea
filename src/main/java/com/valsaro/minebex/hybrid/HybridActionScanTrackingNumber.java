/*
 * Scans a parcel tracking number for a page and returns it through the action callback. doAction
 * stores the callback and a weak reference to the context, registers this object with the host,
 * and starts the flow. If camera permission is already held, openScan opens the scanner straight
 * away; otherwise permission is requested, and onRequestPermissionsResult either opens the scanner
 * or shows a permission dialog. The scanner's reply comes back through onActivityResult, which
 * wraps the "result" extra as trackingNumber and finishes the callback.
 */
package com.valsaro.minebex.hybrid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.qrcode.QRCodeScanActivity;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.weex.WXDevActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

/**
 * 扫描快递单号
 */

public class HybridActionScanTrackingNumber implements HybridAction, HybridListener.ActivityResultListener, HybridListener.PermissionResultListener {
    private static final String[] PERMISSION_CAMERA = {"android.permission.CAMERA"};
    /**
     * Request code for the camera permission request, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1001;
    /**
     * Request code for the scanner activity, so that onActivityResult ignores results meant for
     * other listeners.
     */
    private static final int REQUEST_CODE = 12138;
    /**
     * Held weakly so that this action does not keep the activity alive while it waits for a
     * permission result.
     */
    private WeakReference<Context> mWeakContext;
    private HybridCallback mCallback;

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridCallback callback) {
        mCallback = callback;
        mWeakContext = new WeakReference<>(context);
        // Registration is how this object receives the activity and permission results handled
        // below.
        if (context instanceof ListenerRegistry) {
            //先移除所有该监听器再添加
            if (context instanceof WXDevActivity) {
                ((WXDevActivity) context).removeAllSpecifyListener(HybridActionScanTrackingNumber.class);
            }
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).removeAllSpecifyListener(HybridActionScanTrackingNumber.class);
            }
            ((ListenerRegistry) context).addListener(this);
        }
        // The callback and context must be stored before this point, because either branch of
        // startWithCheck can lead to code that reads them.
        startWithCheck(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // If no intent comes back, the callback is never invoked.
            if (data == null) {
                return;
            }
            // If the extra is absent, code is null and put removes the key, so the page gets an
            // empty object rather than a null value.
            String code = data.getStringExtra("result");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("trackingNumber", code);
            } catch (JSONException e) {
                CrashReport.postCatchedException(e);
            }
            if (mCallback != null) {
                mCallback.actionDidFinish(null, jsonObject);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If the activity has already been collected, the permission result is dropped and no
        // dialog is shown.
        if (mWeakContext == null || mWeakContext.get() == null) {
            return;
        }
        Context context = mWeakContext.get();
        switch (requestCode) {
            case REQUEST_CAMERA:
                try {
                    // Grant results are checked when the app targets SDK 23 or later, or when the
                    // permission is already held. Otherwise the dialog is shown directly.
                    if (context.getApplicationInfo().targetSdkVersion >= 23 || PermissionUtils.hasSelfPermissions(context, PERMISSION_CAMERA)) {
                        // Opening the scanner here needs the context to be a BaseActivity; a
                        // failed cast is caught below and posted to CrashReport.
                        if (PermissionUtils.verifyPermissions(grantResults)) {
                            openScan(context);
                        } else if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, PERMISSION_CAMERA)) {
                            // 用户彻底拒绝(点击了不再提醒)
                            DialogUtils.showPermissionDialog((Activity) context, R.string.string_permission_camera, false, null);
                        } else {
                            // 用户拒绝了
                            DialogUtils.showPermissionDialog((Activity) context, R.string.string_permission_camera, false, null);
                        }
                    } else {
                        // Both denial branches above show this same dialog, so the only difference
                        // between them is the check itself.
                        DialogUtils.showPermissionDialog((Activity) context, R.string.string_permission_camera, false, null);
                    }

                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
                break;
        }
    }

    /**
     * requestPermissions exists only from API 23, hence the annotation.
     */
    @TargetApi(23)
    private void startWithCheck(Context context) {
        if (PermissionUtils.hasSelfPermissions(context, PERMISSION_CAMERA)) {
            openScan(context);
        } else {
            // A context that is not an Activity cannot request permissions, so the flow stops here
            // and the callback never fires.
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(PERMISSION_CAMERA, REQUEST_CAMERA);
            }

        }
    }

    private void openScan(Context context) {
        Intent intent = new Intent(context, QRCodeScanActivity.class);
        intent.putExtra("is_from_c2cdeliveractivity", true);
        // The context must be a BaseActivity or the cast throws. On the direct path from doAction
        // this cast is not caught.
        ChatNavigator.startForResult((BaseActivity) context, intent, REQUEST_CODE);
    }
}
