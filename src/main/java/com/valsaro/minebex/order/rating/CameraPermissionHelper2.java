/*
 * Launches image capture for one rating entry only once the camera permission is held.
 * proceedWithCamera launches at once if the permission is already granted; otherwise it stores a
 * CameraPermissionRequest in the static pendingRequest and asks the system with request code 3.
 * The hosting activity must pass its permission result to onCameraPermissionResult. That method
 * runs the stored request when all results are granted, and otherwise shows the camera permission
 * dialog. The pending request reaches the rating activity only through a weak reference.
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

final class CameraPermissionHelper2 {
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    /**
     * Holds at most one waiting request; a second call before the result arrives replaces the
     * first.
     */
    private static GrantableRequest pendingRequest;

    static void proceedWithCamera(@NonNull RatingActivity target, Activity activity, int index, int total) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.launchImageCapture(activity, index, total);
        } else {
            pendingRequest = new CameraPermissionRequest(target, activity, index, total);
            // request code 3 is matched in onCameraPermissionResult
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 3);
        }
    }

    static void onCameraPermissionResult(@NonNull RatingActivity target, int requestCode, int[] grantResults) {
        if (requestCode == 3) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else {
                PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS);
                DialogUtils.showPermissionDialog(target, R.string.string_permission_camera, false, null);
            }
            // Cleared after both grant and denial, so a later result with code 3 finds nothing to
            // replay.
            pendingRequest = null;
        }
    }

    static final class CameraPermissionRequest implements GrantableRequest {
        private final Activity activity;
        /**
         * Weak so a waiting request does not keep the rating activity alive; grant and proceed do
         * nothing once it is gone.
         */
        private final WeakReference<RatingActivity> activityRef;
        private final int ratingCount;
        private final int ratingIndex;

        private CameraPermissionRequest(@NonNull RatingActivity target, Activity host, int ratingIndex, int ratingCount) {
            this.activityRef = new WeakReference<>(target);
            this.activity = host;
            this.ratingIndex = ratingIndex;
            this.ratingCount = ratingCount;
        }

        @Override
        public final void grant() {
            RatingActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.launchImageCapture(this.activity, this.ratingIndex, this.ratingCount);
            }
        }

        @Override
        public final void proceed() {
            RatingActivity target = this.activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 3);
            }
        }

        @Override
        public final void cancel() {
        }
    }
}
