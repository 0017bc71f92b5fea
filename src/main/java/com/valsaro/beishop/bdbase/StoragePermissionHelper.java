/*
 * Guards two image-saving actions of BdBaseActivity behind the storage write permission. When the
 * permission is held, the action runs at once. Otherwise it is stored as a pending
 * GrantableRequest in a static slot, and the permission is requested with code 0 for a single url
 * or code 1 for a JSON array. Pending tasks run only from onPermissionResult, so the activity must
 * pass its permission results there. Each result runs the task or shows a never-ask or denied tip,
 * and then clears that slot.
 */
package com.valsaro.beishop.bdbase;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {

    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * A separate array used with request code 1. It holds the same single permission as the list
     * above.
     */
    private static final String[] storageAndArrayPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * There is one slot per request code. A second request made before the result arrives replaces
     * the earlier task, which then never runs.
     */
    private static GrantableRequest pendingStringTask;
    private static GrantableRequest pendingArrayTask;

    static void withStoragePermission(@NonNull BdBaseActivity target, String data, String method) {
        // 如果权限都获取了，直接执行
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.saveImageFromUrl(data, method);
            return;
        }
        // The task is stored before asking, because the outcome arrives later through
        // onPermissionResult.
        pendingStringTask = new StringPermissionTask(target, data, method);
        ActivityCompat.requestPermissions(target, storagePermissions, 0);
    }

    static void withStoragePermissionForArray(@NonNull BdBaseActivity target, JSONArray data, String callbackId) {
        // 如果权限都获取了，直接执行
        if (PermissionUtils.hasSelfPermissions(target, storageAndArrayPermissions)) {
            target.saveImages(data, callbackId);
            return;
        }
        pendingArrayTask = new JsonArrayPermissionTask(target, data, callbackId);
        ActivityCompat.requestPermissions(target, storageAndArrayPermissions, 1);
    }


    /**
     * Codes other than 0 and 1 are ignored. Each case clears its own slot only.
     */
    static void onPermissionResult(@NonNull BdBaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // 权限全部获得
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingStringTask != null) {
                        pendingStringTask.grant();
                    }
                    // 权限被拒绝，且勾选了下次不再询问
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                    // A denial with no rationale to show is treated as "never ask again".
                    target.showPermissionNeverAskTip();
                    // 权限被拒绝，可再次申请
                } else {
                    target.showPermissionDeniedTip();
                }
                // The slot is cleared on every outcome, so after a denial the caller must start a
                // new request to try again.
                pendingStringTask = null;
                break;
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingArrayTask != null) {
                        pendingArrayTask.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storageAndArrayPermissions)) {
                    target.showPermissionNeverAskTip();
                } else {
                    target.showPermissionDeniedTip();
                }
                pendingArrayTask = null;
                break;
            default:
                break;
        }
    }

    static final class StringPermissionTask implements GrantableRequest {
        /**
         * Holding the activity weakly means grant does nothing if the activity is gone by the time
         * the result comes back.
         */
        private final WeakReference<BdBaseActivity> activityRef;
        private final String first;
        private final String second;

        private StringPermissionTask(@NonNull BdBaseActivity target, String data, String method) {
            this.activityRef = new WeakReference<BdBaseActivity>(target);
            this.first = data;
            this.second = method;
        }

        @Override
        public void grant() {
            BdBaseActivity target = activityRef.get();
            if (target == null) return;
            target.saveImageFromUrl(first, second);
        }

        @Override
        public void proceed() {
            // proceed asks again with code 0, which reuses the same result handling. cancel does
            // nothing.
            BdBaseActivity target = activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, storagePermissions, 0);
            }
        }

        @Override
        public void cancel() {
        }
    }

    static final class JsonArrayPermissionTask implements GrantableRequest {
        private final WeakReference<BdBaseActivity> activityRef;
        private final JSONArray array;
        private final String path;

        /**
         * The array and callbackId are kept unchanged and passed to saveImages when grant runs.
         */
        private JsonArrayPermissionTask(@NonNull BdBaseActivity target, JSONArray data, String callbackId) {
            this.activityRef = new WeakReference<BdBaseActivity>(target);
            this.array = data;
            this.path = callbackId;
        }

        @Override
        public void grant() {
            BdBaseActivity target = activityRef.get();
            if (target == null) return;
            target.saveImages(array, path);
        }

        @Override
        public void proceed() {
            BdBaseActivity target = activityRef.get();
            if (target != null) {
                // proceed asks again with code 1, so the result returns to the array branch.
                ActivityCompat.requestPermissions(target, storageAndArrayPermissions, 1);
            }
        }

        @Override
        public void cancel() {
        }
    }

}
