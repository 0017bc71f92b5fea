/*
 * Follows the activity-side flow for WebViewFragment. Each entry point checks the permission
 * against the fragment's host activity. It then either calls the fragment method now or parks the
 * arguments in a static slot and asks through the fragment's own requestPermissions with a code
 * from 9 to 12. The fragment must forward its permission result callback to
 * onRequestPermissionsResult, which runs the parked request on grant and empties the slot. Parked
 * requests reach the fragment through a WeakReference.
 */
package com.torvilia.obm.webview;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

// Runs WebViewFragment actions once the needed runtime permissions are granted.
final class WebViewFragmentPermissions {


    /**
     * Each array holds one permission and is used both for the first request and for the proceed
     * retry of its code.
     */
    private static final String[] fragmentStoragePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] fragmentFileStoragePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] fragmentJsonStoragePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] fragmentCameraPermissions = {
            "android.permission.CAMERA"};

    /**
     * There is one parked action per code; a repeated call before the answer arrives replaces the
     * earlier one, which then never runs.
     */
    private static GrantableRequest pendingPageRequest;

    private static GrantableRequest pendingFileRequest;

    private static GrantableRequest pendingJsonRequest;

    private static GrantableRequest pendingCameraRequest;

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so these
     * entry points must be called while it is attached. Saves the image now, or after code 10 is
     * granted.
     */
    static void withFileStoragePermission(@NonNull WebViewFragment target, String base64Url,
            String callbackName) {
        if (PermissionUtils.hasSelfPermissions((Context) target.requireActivity(), fragmentFileStoragePermissions)) {
            target.saveImage(base64Url, callbackName);
        } else {
            // Parked before asking because the answer arrives later through
            // onRequestPermissionsResult, which reads this slot.
            pendingFileRequest = new FragmentFileRequest(target, base64Url, callbackName);
            // Asking through the fragment rather than the activity routes the result to the
            // fragment's own permission callback.
            target.requestPermissions(fragmentFileStoragePermissions, 10);
        }
    }

    /**
     * Saves several images now, or after code 11 is granted; the array is kept by reference while
     * waiting.
     */
    static void withJsonStoragePermission(@NonNull WebViewFragment target, JSONArray array,
            String base64Url) {
        if (PermissionUtils.hasSelfPermissions((Context) target.requireActivity(), fragmentJsonStoragePermissions)) {
            target.saveImages(array, base64Url);
        } else {
            pendingJsonRequest = new FragmentJsonRequest(target, array, base64Url);
            target.requestPermissions(fragmentJsonStoragePermissions, 11);
        }
    }

    /**
     * Opens the image picker now, or after code 9 is granted.
     */
    static void withPageStoragePermission(@NonNull WebViewFragment target, String message,
            Activity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) target.requireActivity(), fragmentStoragePermissions)) {
            target.showImagePicker(activity);
        } else {
            pendingPageRequest = new FragmentPageRequest(target, message, activity);
            target.requestPermissions(fragmentStoragePermissions, 9);
        }
    }

    /**
     * Starts capture now, or after code 12 is granted.
     */
    static void withCameraPermission(@NonNull WebViewFragment target, Activity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) target.requireActivity(), fragmentCameraPermissions)) {
            target.captureImage(activity);
        } else {
            pendingCameraRequest = new FragmentCameraRequest(target, activity);
            target.requestPermissions(fragmentCameraPermissions, 12);
        }
    }

    /**
     * Dispatches the fragment's permission results by request code. Each case runs its pending
     * action only when every permission was granted, and clears it after any outcome.
     */
    static void onRequestPermissionsResult(@NonNull WebViewFragment target, int requestCode,
            int[] grantResults) {
        // A denial here only drops the parked action and shows no tip, unlike the activity
        // dispatcher.
        switch (requestCode) {
            case 9:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingPageRequest != null) {
                    pendingPageRequest.grant();
                }
                pendingPageRequest = null;
                break;
            case 10:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingFileRequest != null) {
                    pendingFileRequest.grant();
                }
                pendingFileRequest = null;
                break;
            case 11:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingJsonRequest != null) {
                    pendingJsonRequest.grant();
                }
                pendingJsonRequest = null;
                break;
            case 12:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingCameraRequest != null) {
                    pendingCameraRequest.grant();
                }
                pendingCameraRequest = null;
                break;
        }
    }

    /**
     * Holds the arguments of a deferred picker call, reaching the fragment through a WeakReference
     * so a parked request does not keep a destroyed fragment in memory.
     */
    static final class FragmentPageRequest implements GrantableRequest {

        private final WeakReference<WebViewFragment> weakTarget;

        private final String message;

        private final Activity activity;

        private FragmentPageRequest(@NonNull WebViewFragment target, String message,
                Activity activity) {
            this.weakTarget = new WeakReference<>(target);
            this.message = message;
            this.activity = activity;
        }

        @Override
        public final void grant() {
            WebViewFragment target = weakTarget.get();
            // If the fragment has been collected since the request was parked, the action is
            // silently skipped.
            if (target == null) {
                return;
            }
            target.showImagePicker(activity);
        }

        /**
         * Asks again under code 9, so the answer returns through the same dispatcher case.
         */
        @Override
        public final void proceed() {
            WebViewFragment target = weakTarget.get();
            if (target != null) {
                target.requestPermissions(fragmentStoragePermissions, 9);
            }
        }

        /**
         * Does nothing; only the dispatcher empties the slot.
         */
        @Override
        public final void cancel() {
        }
    }

    /**
     * Parked form of withFileStoragePermission; grant calls saveImage with the stored values, and
     * proceed asks again under code 10.
     */
    static final class FragmentFileRequest implements GrantableRequest {

        private final WeakReference<WebViewFragment> weakTarget;

        private final String base64Url;

        private final String callbackName;

        private FragmentFileRequest(@NonNull WebViewFragment target, String base64Url,
                String callbackName) {
            this.weakTarget = new WeakReference<>(target);
            this.base64Url = base64Url;
            this.callbackName = callbackName;
        }

        @Override
        public final void grant() {
            WebViewFragment target = weakTarget.get();
            // Same collected-fragment check as the page request: a missing fragment means nothing
            // is saved.
            if (target == null) {
                return;
            }
            target.saveImage(this.base64Url, this.callbackName);
        }

        @Override
        public final void proceed() {
            WebViewFragment target = weakTarget.get();
            if (target != null) {
                target.requestPermissions(fragmentFileStoragePermissions, 10);
            }
        }

        @Override
        public final void cancel() {
        }
    }

    /**
     * Parked form of withJsonStoragePermission; proceed asks again under code 11.
     */
    static final class FragmentJsonRequest implements GrantableRequest {

        private final WeakReference<WebViewFragment> weakTarget;

        private final JSONArray array;

        private final String base64Url;

        private FragmentJsonRequest(@NonNull WebViewFragment target, JSONArray array,
                String base64Url) {
            this.weakTarget = new WeakReference<>(target);
            this.array = array;
            this.base64Url = base64Url;
        }

        @Override
        public final void grant() {
            WebViewFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.saveImages(array, base64Url);
        }

        @Override
        public final void proceed() {
            WebViewFragment target = weakTarget.get();
            if (target != null) {
                target.requestPermissions(fragmentJsonStoragePermissions, 11);
            }
        }

        @Override
        public final void cancel() {
        }
    }

    /**
     * Parked form of withCameraPermission; grant calls captureImage with the stored activity, and
     * proceed asks again under code 12.
     */
    static final class FragmentCameraRequest implements GrantableRequest {

        private final WeakReference<WebViewFragment> weakTarget;

        private final Activity activity;

        private FragmentCameraRequest(@NonNull WebViewFragment target, Activity activity) {
            this.weakTarget = new WeakReference<>(target);
            this.activity = activity;
        }

        @Override
        public final void grant() {
            WebViewFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.captureImage(activity);
        }

        @Override
        public final void proceed() {
            WebViewFragment target = weakTarget.get();
            if (target != null) {
                target.requestPermissions(fragmentCameraPermissions, 12);
            }
        }

        @Override
        public final void cancel() {
        }
    }
}
