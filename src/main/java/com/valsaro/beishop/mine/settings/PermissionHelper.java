package com.valsaro.beishop.mine.settings;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.mine.R;

import permissions.dispatcher.PermissionUtils;

/**
 * Storage (request code 0) before the picture pick dialog, camera (1) before taking a photo.
 */
final class PermissionHelper {
    /**
     * hasSelfPermissions is true only when every listed permission is granted, so both storage
     * permissions are needed.
     */
    private static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};

    static void requestStorage(PersonalInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.showPicturePickDialog();
        } else {
            // Code 0 must match the branch in handleResult that shows the picture dialog.
            ActivityCompat.requestPermissions(target, storagePermissions, 0);
        }
    }

    static void requestCamera(PersonalInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
            target.openCamera();
        } else {
            // Code 1 must match the camera branch in handleResult.
            ActivityCompat.requestPermissions(target, cameraPermissions, 1);
        }
    }

    static void handleResult(PersonalInfoActivity target, int requestCode, int[] grantResults) {
        // Every result must be granted for the follow-up to run; otherwise the explanation dialog
        // shows.
        boolean granted = PermissionUtils.verifyPermissions(grantResults);
        if (requestCode == 0) {
            if (granted) {
                target.showPicturePickDialog();
            } else {
                DialogUtils.showPermissionDialog(target, R.string.string_permission_external_storage, true, null);
            }
        } else if (requestCode == 1) {
            if (granted) {
                target.openCamera();
            } else {
                DialogUtils.showPermissionDialog(target, R.string.string_permission_camera, false, null);
            }
        }
    }
}
