/*
 * Each entry point first asks PermissionUtils whether the activity already holds the permission
 * and, if so, calls the matching WebViewActivity method right away. Otherwise it parks the call's
 * arguments in a GrantableRequest kept in a static slot and asks the system for the permission
 * with a fixed request code from 4 to 7. The activity must pass its permission result callback on
 * to onRequestPermissionsResult. That method matches the code, runs the parked request when
 * granted or shows a tip when denied, and then empties the slot. Parked requests hold the activity
 * only weakly, and the slots are shared by all instances.
 */
package com.torvilia.obm.webview;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

// Runs WebViewActivity actions once the needed runtime permissions are granted.
final class WebViewActivityPermissions {


    /**
     * Each array holds a single permission, and the array used to request a code is also the one
     * checked for rationale when that code's result comes back, so keep each pair in step if a
     * permission is changed.
     */
    private static final String[] activityStoragePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] fileStoragePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] jsonStoragePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] activityCameraPermissions = {
            "android.permission.CAMERA"};

    private static final String[] jsonCameraPermissions = {
            "android.permission.CAMERA"};

    /**
     * At most one parked action per request code exists at a time: a second call before the system
     * answers overwrites this slot, and only the latest arguments run on grant.
     */
    private static GrantableRequest pendingPageCallback;

    private static GrantableRequest pendingFileCallback;

    private static GrantableRequest pendingJsonCallback;

    private static GrantableRequest pendingCameraCallback;

    private static GrantableRequest pendingJsonCameraCallback;

    /**
     * Opens the image picker with activity at once when write storage is held; otherwise parks the
     * call and sends code 4, so the picker opens only after the dispatcher sees that code granted.
     */
    static void withPageStoragePermission(@NonNull WebViewActivity target, String message, Activity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) target, activityStoragePermissions)) {
            target.showImagePickDialog(activity);
        } else {
            // The slot is filled before the request goes out because the system answers later
            // through onRequestPermissionsResult, which reads this slot to know what to run.
            pendingPageCallback =
                    new PendingPageRequest(target, message, activity);
            ActivityCompat.requestPermissions(target, activityStoragePermissions, 4);
        }
    }

    /**
     * Saves the image named by base64Url and passes callbackName along, either now if storage is
     * held or after code 5 is granted.
     */
    static void withFileStoragePermission(@NonNull WebViewActivity target, String base64Url,
            String callbackName) {
        if (PermissionUtils.hasSelfPermissions((Context) target, fileStoragePermissions)) {
            target.saveImageFromUrl(base64Url, callbackName);
        } else {
            pendingFileCallback =
                    new PendingFileRequest(target, base64Url, callbackName);
            ActivityCompat.requestPermissions(target, fileStoragePermissions, 5);
        }
    }

    /**
     * Same flow for saving several images, using code 6; the parked request keeps the array by
     * reference, so changes made to it before the grant are seen when saveImages runs.
     */
    static void withJsonStoragePermission(@NonNull WebViewActivity target, JSONArray array,
            String base64Url) {
        if (PermissionUtils.hasSelfPermissions((Context) target, jsonStoragePermissions)) {
            target.saveImages(array, base64Url);
        } else {
            pendingJsonCallback = new PendingJsonRequest(target, array, base64Url);
            ActivityCompat.requestPermissions(target, jsonStoragePermissions, 6);
        }
    }

    /**
     * Starts camera capture now if the camera permission is held, else parks the call under code
     * 7.
     */
    static void withCameraPermission(@NonNull WebViewActivity target, Activity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) target, activityCameraPermissions)) {
            target.startCameraCapture(activity);
        } else {
            pendingCameraCallback = new PendingCameraRequest(target, activity);
            ActivityCompat.requestPermissions(target, activityCameraPermissions, 7);
        }
    }

    /**
     * Must receive the request code and results the activity was given; codes other than those
     * listed match no case and are ignored. A result counts as granted only when verifyPermissions
     * accepts every entry in grantResults.
     */
    static void onRequestPermissionsResult(@NonNull WebViewActivity target, int requestCode,
            int[] grantResults) {
        switch (requestCode) {
            case 4:
                // On denial, a false rationale answer means the system will not show the dialog
                // again, so the never-ask tip is shown; a true answer means an ordinary refusal
                // that may be asked again.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingPageCallback != null) {
                        pendingPageCallback.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, activityStoragePermissions)) {
                    target.showPermissionNeverAskTip();
                } else {
                    target.showPermissionDeniedTip();
                }
                // Cleared after every outcome, granted or not, so a later result for code 4 cannot
                // rerun an old action.
                pendingPageCallback = null;
                break;
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingFileCallback != null) {
                        pendingFileCallback.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, fileStoragePermissions)) {
                    target.showPermissionNeverAskTip();
                } else {
                    target.showPermissionDeniedTip();
                }
                pendingFileCallback = null;
                break;
            case 6:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingJsonCallback != null) {
                        pendingJsonCallback.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, jsonStoragePermissions)) {
                    target.showPermissionNeverAskTip();
                } else {
                    target.showPermissionDeniedTip();
                }
                pendingJsonCallback = null;
                break;
            case 7:
                // The camera case uses the same rationale test but shows the camera-specific
                // messages instead of the storage tips.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCameraCallback != null) {
                        pendingCameraCallback.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, activityCameraPermissions)) {
                    target.showCameraPermissionRationale();
                } else {
                    target.showCameraPermissionDenied();
                }
                pendingCameraCallback = null;
                break;
            case 8:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingJsonCameraCallback != null) {
                        pendingJsonCameraCallback.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, jsonCameraPermissions)) {
                    target.showCameraPermissionRationale();
                } else {
                    target.showCameraPermissionDenied();
                }
                pendingJsonCameraCallback = null;
                break;
        }
    }

    /**
     * Keeps the arguments of a deferred picker call; the WebViewActivity is reached through a
     * WeakReference so a parked request does not keep a finished activity in memory.
     */
    static final class PendingPageRequest implements GrantableRequest {

        private final WeakReference<WebViewActivity> weakTarget;

        private final String message;

        private final Activity activity;

        private PendingPageRequest(@NonNull WebViewActivity target, String message,
                Activity activity) {
            this.weakTarget = new WeakReference<>(target);
            this.message = message;
            this.activity = activity;
        }

        @Override
        public final void grant() {
            WebViewActivity target = weakTarget.get();
            // If the activity has been collected since the request was parked, the action is
            // dropped without any message.
            if (target == null) {
                return;
            }
            target.showImagePickDialog(activity);
        }

        /**
         * Asks again for the same permission under code 4, so the answer returns through the same
         * dispatcher case.
         */
        @Override
        public final void proceed() {
            WebViewActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, activityStoragePermissions, 4);
            }
        }

        /**
         * Does nothing; the slot is emptied only by the dispatcher.
         */
        @Override
        public final void cancel() {
        }
    }

    /**
     * Parked form of withFileStoragePermission, following the same weak-reference pattern; proceed
     * asks again under code 5.
     */
    static final class PendingFileRequest implements GrantableRequest {

        private final WeakReference<WebViewActivity> weakTarget;

        private final String base64Url;

        private final String callbackName;

        private PendingFileRequest(@NonNull WebViewActivity target, String base64Url,
                String callbackName) {
            this.weakTarget = new WeakReference<>(target);
            this.base64Url = base64Url;
            this.callbackName = callbackName;
        }

        @Override
        public final void grant() {
            WebViewActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.saveImageFromUrl(this.base64Url, this.callbackName);
        }

        @Override
        public final void proceed() {
            WebViewActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, fileStoragePermissions, 5);
            }
        }

        @Override
        public final void cancel() {
        }
    }

    /**
     * Parked form of withCameraPermission; grant starts capture with the stored activity, and
     * proceed asks again under code 7.
     */
    static final class PendingCameraRequest implements GrantableRequest {

        private final WeakReference<WebViewActivity> weakTarget;

        private final Activity activity;

        private PendingCameraRequest(@NonNull WebViewActivity target, Activity activity) {
            this.weakTarget = new WeakReference<>(target);
            this.activity = activity;
        }

        @Override
        public final void grant() {
            WebViewActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.startCameraCapture(activity);
        }

        @Override
        public final void proceed() {
            WebViewActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, activityCameraPermissions, 7);
            }
        }

        @Override
        public final void cancel() {
        }
    }

    /**
     * Parked form of withJsonStoragePermission, holding the array and base64Url until code 6 is
     * granted; proceed asks again under code 6.
     */
    static final class PendingJsonRequest implements GrantableRequest {

        private final WeakReference<WebViewActivity> weakTarget;

        private final JSONArray array;

        private final String base64Url;

        private PendingJsonRequest(@NonNull WebViewActivity target, JSONArray array,
                String base64Url) {
            this.weakTarget = new WeakReference<>(target);
            this.array = array;
            this.base64Url = base64Url;
        }

        @Override
        public final void grant() {
            WebViewActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.saveImages(array, base64Url);
        }

        @Override
        public final void proceed() {
            WebViewActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, jsonStoragePermissions, 6);
            }
        }

        @Override
        public final void cancel() {
        }
    }
}
