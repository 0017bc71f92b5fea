/*
 * Handles the outcome of the storage permission request made by HybridActionDownloadFile. On a
 * grant it checks the url, then chooses a path by network. On Wi-Fi the download starts at once.
 * On a cellular connection a dialog asks first, and DownloadConfirmListener starts the download
 * when the user confirms. With neither connection, a message is passed to c.a. Denial and
 * never-ask-again both show the same external-storage permission dialog.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.dovar.dtoast.c;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.R;

final class DownloadPermissionCallback implements PermissionCallback {
    /**
     * The requesting action; this class and DownloadConfirmListener use its downloadVideo,
     * returnHybridResult and mFileType.
     */
    final HybridActionDownloadFile outer;
    final HybridCallback callback;
    final String url;
    final Context context;

    DownloadPermissionCallback(HybridActionDownloadFile outer, HybridCallback callback,
                               String url, Context context) {
        this.outer = outer;
        this.callback = callback;
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onGranted() {
        // Without a callback there is nothing to answer, so the grant is ignored.
        if (callback == null) {
            return;
        }
        // An empty or missing url gets result false instead of a download.
        if (TextUtils.isEmpty(url)) {
            outer.returnHybridResult(false, callback);
            return;
        }
        try {
            if (NetworkTypeChecker.isWifiConnected(context)) {
                outer.downloadVideo(context, url, callback);
            } else if (NetworkTypeChecker.isMobileConnected(context)) {

                // The dialog message includes the action's mFileType, so the prompt names
                // whichever file type the action holds.
                new AlertDialog.Builder(context)
                        .setTitle("温馨提示")
                        .setPositiveButton("确定", new DownloadConfirmListener(this))
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            private DownloadPermissionCallback outer;

                            {
                                outer = DownloadPermissionCallback.this;
                            }

                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setMessage("当前为蜂窝网络，确定下载" + outer.mFileType + "吗？")
                        .create().show();
            } else {
                c.a(context, "请检查网络连接");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while checking the network or building the dialog is reported as
            // result false, so the page still gets a reply.
            outer.returnHybridResult(false, callback);
        }
    }

    @Override
    public final void onDenied() {
        DialogUtils.showPermissionDialog(BeidianUtils.findActivity(context),
                R.string.string_permission_external_storage, false, null);
    }

    @Override
    public final void onNeverAskAgain() {
        DialogUtils.showPermissionDialog(BeidianUtils.findActivity(context),
                R.string.string_permission_external_storage, false, null);
    }
}
