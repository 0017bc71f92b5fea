/*
 * Requests the camera permission for ChatActivity and opens its camera once the permission is
 * held. showCameraWithCheck opens the camera directly, or asks the system with request code 0. The
 * activity must pass its permission result to handlePermissionResult, which opens the camera for
 * code 0 when the permission is granted and shows a toast when it is denied.
 */
package com.valsaro.minebex.message.im.activity;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.DialogUtils;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};


    static void showCameraWithCheck(@NonNull ChatActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, cameraPermissions)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, cameraPermissions, 0);
        }
    }

    static void handlePermissionResult(@NonNull ChatActivity target, int requestCode, int[] grantResults) {
        // Only request code 0, the code that showCameraWithCheck sends, is handled; any other code
        // does nothing.
        switch (requestCode) {
            case 0: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else {
                    PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions);
                    DialogUtils.showToast(target, R.string.string_permission_camera, false, null);
                }
                break;
            }
            default:
                break;
        }
    }
}
