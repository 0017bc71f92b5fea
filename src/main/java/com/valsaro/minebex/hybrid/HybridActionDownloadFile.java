/*
 * Downloads a single video from a url supplied by a web page once write-storage permission is
 * granted. doAction asks a PermissionRequester context for the permission with a
 * DownloadPermissionCallback, which then calls downloadVideo or returnHybridResult. downloadVideo
 * wraps the url in a one-item list for VideoSaveTask and shows a progress dialog while saving. The
 * page is then answered with {"result": true} or {"result": false}.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dovar.dtoast.c;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.beishop.bdbase.MediaCallbacks;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.save.SaveFileTask;
import com.valsaro.beishop.bdbase.save.VideoSaveTask;
import com.valsaro.beishop.bdbase.sharenew.dialog.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 下载视频
 */
public class HybridActionDownloadFile implements HybridAction {
    /**
     * File-type word used in the result messages and in DownloadPermissionCallback's cellular
     * confirmation prompt.
     */
    String mFileType = "视频";

    @Override
    public void doAction(JSONObject request, WebView webView, Context context, HybridCallback callback) {
        // Only a PermissionRequester context can ask for the permission; for any other context
        // nothing happens.
        if (context != null && context instanceof PermissionRequester) {
            String url = request.optString("url");
            ((PermissionRequester) context).requestPermission(new DownloadPermissionCallback(this, callback, url, context),
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    // 下载视频流程，检查权限操作在Hybrid中作为统一处理
    public void downloadVideo(Context context, String url, HybridCallback callback) {
        // An empty url starts nothing here; DownloadPermissionCallback already answers empty urls
        // with false before calling this.
        if (!TextUtils.isEmpty(url)) {
            final LoadingProgressDialog progressDialog = new LoadingProgressDialog(context);
            List<String> urlList = new ArrayList<>();
            urlList.add(url);
            VideoSaveTask task = new VideoSaveTask(context, urlList);
            // Task progress values are forwarded straight to the dialog.
            task.downloadListener = new MediaCallbacks.MediaCallback() {
                @Override
                public void onProgress(int progress) {
                    progressDialog.updateProgress(progress);
                }
            };
            // The dialog is shown on start and dismissed on finish, before the message and the
            // result are sent.
            task.callback = new SaveFileTask.SaveCallback() {
                @Override
                public void onStart() {
                    progressDialog.showDialog();
                }

                @Override
                public void onFinish(boolean isSuccessful) {
                    progressDialog.dismissDialog();
                    if (isSuccessful) {
                        c.a(context, mFileType + "下载成功");
                        returnHybridResult(true, callback);
                    } else {
                        c.a(context, mFileType + "下载失败");
                        returnHybridResult(false, callback);
                    }
                }
            };
            task.startSaving();
        }
    }

    /**
     * Wraps the value as {"result": value}. If put fails, the page receives an empty object, still
     * with no error.
     */
    final void returnHybridResult(Object value, HybridCallback callback) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("result", value);
        } catch (Exception e) {
            // ignored
        }
        callback.actionDidFinish(null, ret);
    }
}
