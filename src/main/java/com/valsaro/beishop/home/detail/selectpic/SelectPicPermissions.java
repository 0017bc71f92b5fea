/*
 * Checks and requests the storage and camera runtime permissions for SelectPicActivity. When they
 * are already granted it calls showAlbumList or openCamera at once. Otherwise it requests storage
 * with code 0 or camera with code 1, and onPermissionResult, reached from the activity's
 * onRequestPermissionsResult, finishes the action or shows a permission dialog. Only the storage
 * path stores a pending action, because showAlbumList needs the jumpAlbum flag.
 */
package com.valsaro.beishop.home.detail.selectpic;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.home.R;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 权限相关
 */
final class SelectPicPermissions {

    private static final String[] storagePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static final String[] cameraPermissions = { Manifest.permission.CAMERA };


    static void requestCamera(@NonNull SelectPicActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, cameraPermissions, 1);
        }
    }

    static void requestStorage(@NonNull SelectPicActivity target, boolean jumpAlbum) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.showAlbumList(jumpAlbum);
        } else {
            // A later request overwrites the stored action, so only the latest jumpAlbum flag is
            // used.
            pendingAction = new PendingAlbumAction(target, jumpAlbum);
            ActivityCompat.requestPermissions(target, storagePermissions, 0);
        }
    }

    /**
     * Static, so it lives across calls; it holds the activity only through a WeakReference and is
     * cleared after every storage result.
     */
    private static GrantableRequest pendingAction;
    static void onPermissionResult(@NonNull SelectPicActivity target, int requestCode, int[] grantResults) {
        switch (requestCode){
            case 0:
                // The album is shown only when all requested permissions were granted and an
                // action is pending.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.grant();
                    }
                } else {
                    PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions);
                    DialogUtils.showPermissionDialog(target, R.string.string_permission_external_storage, true, null);
                }
                // Cleared on both outcomes so a later grant cannot replay an old action.
                pendingAction = null;
                break;

            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else {
                    if (PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                        DialogUtils.showPermissionDialog(target, R.string.string_permission_camera, false, null);
                    } else {
                        DialogUtils.showPermissionDialog(target, R.string.string_permission_camera, false, null);
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Remembers the jumpAlbum flag until the storage result arrives. grant does nothing if the
     * activity has already been collected. proceed asks again with code 0.
     */
    static final class PendingAlbumAction implements GrantableRequest {
        private final WeakReference<SelectPicActivity> activityRef;
        private final boolean showAlbum;


        PendingAlbumAction(@NonNull SelectPicActivity target, boolean showAlbum) {
            activityRef = new WeakReference<>(target);
            this.showAlbum = showAlbum;
        }

        @Override
        public final void grant() {
            SelectPicActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.showAlbumList(showAlbum);
        }

        @Override
        public final void proceed() {
            SelectPicActivity target = activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, storagePermissions, 0);
            }
        }

        @Override
        public final void cancel() {
        }
    }
}
