/*
 * Reacts to the storage permission result for one image. On a grant it fetches the image through
 * ImageLoader and hands the result to LargeImageSaveListener, which saves it. On a refusal it
 * shows a permission explanation dialog.
 */
package com.valsaro.beishop.bdbase.dialog;

import android.app.Activity;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.R;

final class LargeImageSaveCallback implements PermissionCallback {
    private ShowLargeImageDialog dialog;
    private Activity activity;
    private String imagePath;

    LargeImageSaveCallback(ShowLargeImageDialog dialog, Activity activity, String imagePath) {
        this.dialog = dialog;
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public final void onGranted() {
        ImageRequest request = ImageLoader.with(activity).load(imagePath);
        // The listener is set before fetch(), so the loaded result reaches the save step.
        request.listener = new LargeImageSaveListener(dialog, activity);
        request.fetch();
    }

    @Override
    public final void onDenied() {
        DialogUtils.showPermissionDialog(activity, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public final void onNeverAskAgain() {
        DialogUtils.showPermissionDialog(activity, R.string.string_permission_external_storage, false, null);
    }
}
