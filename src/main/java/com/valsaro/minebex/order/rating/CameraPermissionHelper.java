/*
 * Checks the camera runtime permission before the rating screen opens the camera. If the
 * permission is already held, requestCameraPermission calls openCamera right away. Otherwise it
 * stores a PendingCameraAction in a static slot and asks the system with request code 2. The
 * screen must pass its permission result to onCameraPermissionResult, which runs the stored action
 * on grant or shows a permission dialog on denial, then clears the slot.
 */
package com.valsaro.minebex.order.rating;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.DialogUtils;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {

    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    /**
     * Holds at most one deferred camera open across the permission round trip; a second request
     * before the result arrives replaces the first.
     */
    private static GrantableRequest pendingPermissionRequest;

    //处理拍照
    static void requestCameraPermission(@NonNull AppendRatingActivity target, Activity activity, int requestCode, int cameraRequestCode) {
        if (!PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            PendingCameraAction pendingCameraAction = new PendingCameraAction(target, activity, requestCode, cameraRequestCode);
            pendingPermissionRequest = pendingCameraAction;
            // Request code 2 must match the case in onCameraPermissionResult, or the stored action
            // is never run.
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 2);
            return;
        }
        target.openCamera(activity, requestCode, cameraRequestCode);
    }

    static void onCameraPermissionResult(@NonNull AppendRatingActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingPermissionRequest != null) {
                        pendingPermissionRequest.grant();
                    }
                } else {
                    PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS);
                    DialogUtils.showPermissionDialog(target, R.string.string_permission_camera, false, null);
                }
                // Cleared after both outcomes so a later result cannot replay an old action.
                pendingPermissionRequest = null;
                break;
            }
            default:
        }
    }

    static final class PendingCameraAction implements GrantableRequest {
        /**
         * Held weakly so a pending request does not keep a destroyed screen alive; grant then
         * returns without acting if the screen was collected.
         */
        private final WeakReference<AppendRatingActivity> activityRef;
        private final Activity activity;
        private final int requestCode;
        private final int resultCode;

        private PendingCameraAction(@NonNull AppendRatingActivity target, Activity activity, int requestCode, int resultCode) {
            this.activityRef = new WeakReference<AppendRatingActivity>(target);
            this.activity = activity;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }

        @Override
        public void grant() {
            AppendRatingActivity appendRatingActivity = this.activityRef.get();
            if (appendRatingActivity == null) {
                return;
            }
            appendRatingActivity.openCamera(activity, requestCode, resultCode);
        }

        @Override
        public void proceed() {
            AppendRatingActivity target = this.activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 2);
            }
        }

        @Override
        public void cancel() {
        }
    }
}
