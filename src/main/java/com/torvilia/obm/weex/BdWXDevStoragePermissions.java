/*
 * Checks WRITE_EXTERNAL_STORAGE before the activity saves images. With the permission it saves at
 * once. Otherwise it stores a pending request in a static slot and asks with code 0 for a single
 * URL or code 1 for a list. onStoragePermissionResult completes the flow: a grant runs the pending
 * request, a denial shows one of the activity's dialogs, and that code's slot is cleared either
 * way. Each slot holds one request, so a newer request of the same kind replaces an unanswered
 * older one.
 */
package com.torvilia.obm.weex;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 这是要为 {@link BdWXDevActivity} 实现带权限检测的保存图片方法，因此：
 * <p/>
 * 1.持有此类作为 {@link BdWXDevActivity#callJs(String, String)} 与
 * {@link BdWXDevActivity#callJsArray(org.json.JSONArray, String)} 的代理，其实现即转调
 * {@link BdWXDevActivity#saveImageFromUrl(String, String)} 与
 * {@link BdWXDevActivity#saveImages(org.json.JSONArray, String)}。
 * <p/>
 * 2.{@link BdWXDevActivity#onRequestPermissionsResult(int, String[], int[])} 中调用
 * {@link #onStoragePermissionResult(BdWXDevActivity, int, int[])}。
 * <p/>
 * 3.权限被拒绝时调用 {@link BdWXDevActivity#showStoragePermissionRationale()} 或
 * {@link BdWXDevActivity#showStoragePermissionDenied()}。
 */
final class BdWXDevStoragePermissions {

    // region 生成成功回调单例
    private static final String[] urlSavePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] arraySavePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Filled only while a code 0 request is unanswered. It holds the activity weakly, so a late
     * grant does nothing once the activity is gone.
     */
    private static GrantableRequest pendingUrlCallback;

    private static GrantableRequest pendingArrayCallback;

    static void saveImageUrlWithPermission(@NonNull BdWXDevActivity activity, String data, String message) {
        if (PermissionUtils.hasSelfPermissions(activity, urlSavePermissions)) {
            activity.saveImageFromUrl(data, message);
        } else {
            pendingUrlCallback = new SaveUrlCallback(activity, data, message);
            ActivityCompat.requestPermissions(activity, urlSavePermissions, 0);
        }
    }

    static void saveImagesWithPermission(@NonNull BdWXDevActivity activity, JSONArray data, String message) {
        if (PermissionUtils.hasSelfPermissions(activity, arraySavePermissions)) {
            activity.saveImages(data, message);
        } else {
            pendingArrayCallback = new SaveImagesCallback(activity, data, message);
            ActivityCompat.requestPermissions(activity, arraySavePermissions, 1);
        }
    }
    // endregion

    // region 权限请求响应

    static void onStoragePermissionResult(@NonNull BdWXDevActivity activity, int requestCode, int[] grantResults) {
        // Codes other than 0 and 1 fall through the switch and change nothing.
        switch (requestCode) {
            case 0: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingUrlCallback != null) {
                        pendingUrlCallback.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, urlSavePermissions)) {
                    activity.showStoragePermissionDenied();
                } else {
                    activity.showStoragePermissionRationale();
                }
                // The slot is cleared on every path, so a later result cannot replay an old save.
                pendingUrlCallback = null;
                break;
            }
            case 1: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingArrayCallback != null) {
                        pendingArrayCallback.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, arraySavePermissions)) {
                    activity.showStoragePermissionDenied();
                } else {
                    activity.showStoragePermissionRationale();
                }
                pendingArrayCallback = null;
                break;
            }
        }
    }
    // endregion

    // region 成功回调
    static final class SaveUrlCallback implements GrantableRequest {

        private final WeakReference<BdWXDevActivity> activityRef;

        private final String data;
        private final String message;

        private SaveUrlCallback(@NonNull BdWXDevActivity activity, String data, String message) {
            this.activityRef = new WeakReference<>(activity);
            this.data = data;
            this.message = message;
        }

        @Override
        @SuppressWarnings("ConstantConditions")
        public final void grant() {
            // A collected activity means the save is dropped silently.
            BdWXDevActivity activity = this.activityRef.get();
            if (activity == null) return;

            activity.saveImageFromUrl(this.data, this.message);
        }

        @Override
        public final void proceed() {
            BdWXDevActivity target = this.activityRef.get();
            if (target != null) {
                // Asks again under the same code 0, so the result comes back through
                // onStoragePermissionResult to a new pending request.
                ActivityCompat.requestPermissions(target, urlSavePermissions, 0);
            }
        }

        @Override
        public final void cancel() {
        }
    }

    static final class SaveImagesCallback implements GrantableRequest {

        private final WeakReference<BdWXDevActivity> activityRef;

        private final JSONArray images;
        private final String message;

        private SaveImagesCallback(@NonNull BdWXDevActivity activity, JSONArray data, String message) {
            this.activityRef = new WeakReference<>(activity);
            this.images = data;
            this.message = message;
        }

        @Override
        @SuppressWarnings("ConstantConditions")
        public final void grant() {
            BdWXDevActivity activity = this.activityRef.get();
            if (activity == null) return;

            activity.saveImages(this.images, this.message);
        }

        @Override
        public final void proceed() {
            BdWXDevActivity target = this.activityRef.get();
            if (target != null) {
                // Asks again under code 1, matching saveImagesWithPermission.
                ActivityCompat.requestPermissions(target, arraySavePermissions, 1);
            }
        }

        @Override
        public final void cancel() {
        }
    }
    // end region
}
