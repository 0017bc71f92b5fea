package com.valsaro.minebex.message.im.view;

import android.app.ProgressDialog;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener2;

/**
 * Drives the download progress dialog for a remote image, storing it on the activity's
 * progressDialog field.
 */
final class ShowBigImageActivity$3 implements ImageLoadListener2 {
    ShowBigImageActivity$3(ShowBigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadStarted(View view) {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(0);
        // Outside taps do not dismiss the dialog; only a finished or failed load does.
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setMessage("下载图片...");
        activity.progressDialog.show();
    }

    @Override
    public final void onLoadFailed(View view, String url, String reason) {
        // Relies on onLoadStarted having run first, since progressDialog is only created there.
        activity.progressDialog.dismiss();
    }

    @Override
    public final void onLoadSuccessed(View view, String url, Object result) {
        activity.progressDialog.dismiss();
    }

    private ShowBigImageActivity activity;
}
