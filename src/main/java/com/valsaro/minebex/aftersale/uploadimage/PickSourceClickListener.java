/*
 * Handles the choice made in the image-source dialog: item 0 takes a photo, item 1 picks from the
 * gallery. Each first defers to the manager's matching custom listener when one is set; otherwise
 * it launches a system intent whose request code packs the manager's group, a source type (1
 * camera, 2 gallery) and the slot index.
 */
package com.valsaro.minebex.aftersale.uploadimage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.Consts;

import java.io.File;

/**
 * on click listener for picking source
 *
 */
final class PickSourceClickListener implements DialogInterface.OnClickListener {

    private UploadImageManager manager;
    private Activity activity;
    private int index;

    PickSourceClickListener(UploadImageManager manager, Activity activity, int index) {
        this.manager = manager;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                if (manager.cameraListener != null) {
                    manager.cameraListener.onCameraPick(activity, manager.groupId, index);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its output to upload.jpg in the temp directory, the file
                    // onImagePicked loads for any source type other than 3, so each capture
                    // replaces the last one.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            CommonFileProvider.getShareUri(this.activity, new File(Consts.tmpDir, "upload" + ".jpg")));
                    // Example: group 2, slot 3 gives 2*1000 + 1*100 + 3 = 2103.
                    ChatNavigator.startIntentForResult(activity, intent, UploadImageManager.encodeRequestCode(manager.groupId, 1, index));
                }
                break;
            case 1:
                if (manager.galleryListener != null) {
                    manager.galleryListener.onGalleryPick(activity, manager.groupId, index);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    ChatNavigator.startIntentForResult(activity, intent, UploadImageManager.encodeRequestCode(manager.groupId, 2, index));
                }
                break;
            default:
                break;
        }
    }
}
