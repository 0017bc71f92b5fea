/*
 * Checks for and requests the camera permission on behalf of CommitIdentityInfoActivity, and opens
 * the camera once the permission is granted. requestCameraPermission opens the camera at once if
 * the permission is already held; otherwise it asks the system with request code 0. The activity
 * must pass the answer on to onCameraPermissionResult. That method opens the camera on a grant, or
 * shows the camera permission dialog on a refusal.
 */
package com.valsaro.beishop.identify.certificate.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.identify.R;

import permissions.dispatcher.PermissionUtils;

/**
 * 管理相机权限的helper类，帮助请求相机权限和处理答复。
 */
final class CameraPermissionHelper {

    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};

    static boolean hasCameraPermission(@NonNull CommitIdentityInfoActivity activity) {
        return PermissionUtils.hasSelfPermissions(activity, cameraPermissions);
    }

    /**
     * 检查相机权限是否已经授予。 如果没有则请求它。
     */
    static void requestCameraPermission(@NonNull CommitIdentityInfoActivity activity) {
        // 检查权限是否已经授予
        boolean isPermissionGranted = PermissionUtils.hasSelfPermissions(activity, cameraPermissions);

        if (isPermissionGranted) {
            activity.openCamera();
        } else {
            ActivityCompat.requestPermissions(activity, cameraPermissions, 0);
        }
    }

    /**
     * 处理权限请求结果。
     */
    static void onCameraPermissionResult(@NonNull CommitIdentityInfoActivity activity, int requestCode, int[] grantResults) {
        // Only request code 0 is handled, which is the code requestCameraPermission uses. Any
        // other code falls through and does nothing.
        switch (requestCode) {
            case 0: {
                boolean isPermissionGranted = PermissionUtils.verifyPermissions(grantResults);
                if (isPermissionGranted) {
                    activity.openCamera();
                } else {
                    // 权限被拒绝
                    PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions);
                    DialogUtils.showPermissionDialog(activity, R.string.string_permission_camera, false, null);
                }
                break;
            }
        }
    }
}
