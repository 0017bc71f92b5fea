/*
 * Watches for screenshots while the hosting activity is open and uploads each one together with
 * the hybrid_id from the web request. doAction may ask for storage read permission, starts the
 * shared ScreenshotHelper and installs a listener that runs one UploadImageTask per screenshot. It
 * also registers this object as a close listener, so the context must be a ListenerRegistry.
 * onClose stops the helper. Upload results reach the user only as toasts, never through the hybrid
 * callback.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.WebView;

import com.minebex.android.feedback.util.ScreenshotHelper;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

public class HybridActionApolloTest implements HybridAction, HybridListener.CloseListener {

    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, HybridCallback callback) {
        final String hybridId = params.optString("hybrid_id");
        // On API 23 and later a missing storage read permission is requested with request code 1.
        // The helper starts without waiting for the answer.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils.hasSelfPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                ((Activity)context).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
        ScreenshotHelper.getInstance(context).start();
        // The listener goes on the same shared instance that getInstance returns, replacing any
        // listener set earlier.
        ScreenshotHelper.getInstance(context).listener = new ScreenshotHelper.ScreenshotListener() {
            @Override
            public void onScreenshot(String path) {
                ToastUtils.show("截图上传中...");
                // The arguments are ordered path then hybridId, matching params[0] and params[1]
                // in upload.
                new UploadImageTask().execute(path, hybridId);
            }
        };
        ((ListenerRegistry)context).addListener(this);

        // The callback fires immediately with a fixed message. Later screenshots produce no
        // further callbacks.
        callback.actionDidFinish(null, "callback has been set");
    }

    @Override
    public boolean onClose(Activity activity) {
        // Stops the shared helper, which ends screenshot detection for every user of that
        // instance.
        ScreenshotHelper.getInstance(activity).stop();
        return true;
    }

    /**
     * The task is a static nested class, so it keeps no reference to the action. The upload runs
     * on a background thread and the result toast is shown in onPostExecute.
     */
    protected static final class UploadImageTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected final Boolean doInBackground(String... params) {
            return upload(params);
        }

        @Override
        protected final void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                ToastUtils.show("上传成功");
            } else {
                ToastUtils.show("上传失败");
            }
        }

        /**
         * Returns true only when the server answers with a success status and the body parses to
         * CommonData with success set. Fewer than two arguments, a missing file, a null response,
         * a failed status, a parse exception or success false all give false.
         */
        private static Boolean upload(String... params) {
            if (params.length < 2) {
                return false;
            }
            File file = new File(params[0]);
            if (!file.exists()) {
                return false;
            }
            NetRequest request = new NetRequest();
            request.type(NetRequest.RequestType.UPLOAD)
                    .url("http://apollo.shopdemo.example/api/hybrid/uploadImage");
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            request.addHeader("User-Agent", "shopdemo-android/" + DeviceInfo.getAppVersionName(MinebexApp.getApplication()));
            // The form carries the file itself, the hybrid_id and a fixed app_type of "1".
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("file", file);
            map.put("hybrid_id", params[1]);
            map.put("app_type", "1");
            request.body(map);
            Response response = NetClient.execute4(request);
            if (response == null) {
                return false;
            }
            if (response.isSuccessful()) {
                try {
                    CommonData commonData = GsonUtils.fromJson4(response.body().string(), CommonData.class);
                    if (commonData.success) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                // A failed response is closed, when it has a body, before false is returned.
                if (response.body() != null) {
                    response.close();
                }
                return false;
            }
            return false;
        }
    }
}
