/*
 * Guards the save-to-album action of ImageWebViewBrowserActivity behind the storage write
 * permission. saveImage either saves at once or stores a pending request in a static field and
 * asks the system, using request code 2. The activity must forward its permission result to
 * onStoragePermissionResult, which runs the pending save on grant or shows a tip on denial, and
 * then clears the pending request.
 */
package com.valsaro.minebex.compat;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.utils.DialogUtils;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ImageSavePermission {

    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Only one save can be pending; a second call to saveImage before the result arrives replaces
     * the first bitmap.
     */
    private static GrantableRequest pendingRequest;

    static void saveImage(@NonNull ImageWebViewBrowserActivity target, Bitmap bitmap) {
        if (PermissionUtils.hasSelfPermissions((Context) target, storagePermissions)) {
            // Already has permission, do the task
            target.saveImageToAlbum(bitmap);
        } else {
            // Do not have permission, request it now
            pendingRequest = new PendingImageSave(target, bitmap);
            // Request code 2 must match the check in onStoragePermissionResult, or the result is
            // ignored.
            ActivityCompat.requestPermissions(target, storagePermissions, 2);
        }
    }

    /**
     * 调用saveImage后，请在影响了这个requestCode的activity的onRequestPermissionsResult方法里调用这个方法
     */
    static void onStoragePermissionResult(@NonNull ImageWebViewBrowserActivity target, int requestCode, int[] grantResults) {
        if (requestCode != 2) {
            return;
        }

        // Every entry in grantResults must be granted; any denial shows the external-storage tip
        // instead.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            GrantableRequest pendingRequest = ImageSavePermission.pendingRequest;
            if (pendingRequest != null) {
                pendingRequest.grant();
            }
        } else {
            PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions);
            DialogUtils.showTip(target, R.string.string_permission_external_storage, false, null);
        }
        // Cleared on every result for code 2, granted or not, so a stale bitmap is not saved
        // later.
        ImageSavePermission.pendingRequest = null;
    }

    private static final class PendingImageSave implements GrantableRequest {
        /**
         * A weak reference keeps the pending request from holding the activity alive; if it has
         * been collected, grant does nothing.
         */
        private final WeakReference<ImageWebViewBrowserActivity> weakTarget;
        private final Bitmap bitmap;

        private PendingImageSave(@NonNull ImageWebViewBrowserActivity target, Bitmap bitmap) {
            weakTarget = new WeakReference<>(target);
            this.bitmap = bitmap;
        }

        @Override
        public final void grant() {
            ImageWebViewBrowserActivity target = weakTarget.get();
            if (target == null) return;
            target.saveImageToAlbum(bitmap);
        }

        @Override
        public final void proceed() {
            ImageWebViewBrowserActivity target = weakTarget.get();
            if (target != null) {
                // Re-asks with the same request code, so the answer comes back through
                // onStoragePermissionResult.
                ActivityCompat.requestPermissions(target, storagePermissions, 2);
            }
        }

        /**
         * Cancelling leaves the state as it is; the static field is only cleared by
         * onStoragePermissionResult.
         */
        @Override
        public final void cancel() {
        }
    }
}
