/*
 * Finishes a save once the storage permission has been requested. When it is granted, it fetches
 * the image URL and hands the bitmap to ImageSaveListener; when it is denied, it shows the storage
 * permission dialog on the module's activity.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.R;

final class SaveImagePermissionCallback implements PermissionCallback {
    private String imageUrl;
    private Context context;
    private DisplayImageLayerModule module;

    SaveImagePermissionCallback(DisplayImageLayerModule module, Context context, String imageUrl) {
        this.module = module;
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onGranted() {
        /**
         * 保存图片
         */
        ImageRequest request = ImageLoader.with(context).load(imageUrl);
        // The listener is set before fetch so the loaded bitmap reaches the saver.
        request.listener = new ImageSaveListener(module, context);
        request.fetch();
    }

    @Override
    public void onDenied() {
        DialogUtils.showPermissionDialog(module.activity, R.string.string_permission_external_storage, false, null);
    }

    /**
     * Handled the same way as a plain denial.
     */
    @Override
    public void onNeverAskAgain() {
        DialogUtils.showPermissionDialog(module.activity, R.string.string_permission_external_storage, false, null);
    }
}
