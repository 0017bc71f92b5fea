/*
 * Storage permission callback for saving watermarked images. Once permission is granted it saves
 * the existing and non-existing path lists together through one BitmapSaveTask, then reports
 * through the same success flow as ShareTracker.saveImages. A refusal shows the storage permission
 * dialog.
 */
package com.valsaro.beishop.bdbase.sharenew.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dovar.dtoast.c;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.save.BitmapSaveTask;
import com.valsaro.beishop.bdbase.save.SaveFileTask;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

import java.util.List;

/**
 * 图片水印申请权限后的回调
 */
final class WatermarkSavePermissionCallback implements PermissionCallback {
    /**
     * Set once in the constructor; only the existing list is later handed to the success flow.
     */
    final Activity activity;
    final SharePosterInfo info;
    final List list;
    /**
     * Paths received as nonExistList; they go to the save task but not to the success flow.
     */
    private List extraList;
    final Bitmap bitmap;

    WatermarkSavePermissionCallback(Activity activity, List<String> existingList, List<String> nonExistList, SharePosterInfo info, Bitmap bitmap) {
        this.activity = activity;
        this.list = existingList;
        this.extraList = nonExistList;
        this.info = info;
        this.bitmap = bitmap;
    }

    @Override
    public void onGranted() {
        // Both lists go to one task, so a single onFinish covers all of them.
        BitmapSaveTask bitmapSaveTask = new BitmapSaveTask(activity, list, extraList);
        bitmapSaveTask.callback = new SaveFileTask.SaveCallback() {
            @Override
            public void onStart() {
                // The dialog is shown only for a BaseActivity that is still alive.
                if (activity != null && activity instanceof BaseActivity) {
                    if (!BeidianUtils.isActivityDead(activity)) {
                        ((BaseActivity) activity).showLoadingDialog("正在保存...");
                    }
                }
            }

            @Override
            public void onFinish(boolean result) {
                // On success, poster info first triggers ShareTracker.showSaveSuccess with the
                // existing list, then the success text goes to c.a. The loading dialog is
                // dismissed in either outcome.
                if (result) {
                    if (info != null) {
                        ShareTracker.showSaveSuccess(activity, info, bitmap, list);
                    }
                    c.a(activity, "保存成功");
                } else {
                    c.a(activity, "保存失败");
                }

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }

            }
        };
        bitmapSaveTask.startSaving();
    }

    @Override
    public void onDenied() {
        // Both kinds of refusal show the same dialog and save nothing.
        DialogUtils.showPermissionDeniedDialog(activity, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public void onNeverAskAgain() {
        DialogUtils.showPermissionDeniedDialog(activity, R.string.string_permission_external_storage, false, null);
    }
}
