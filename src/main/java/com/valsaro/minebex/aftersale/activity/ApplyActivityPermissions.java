/*
 * Runs the after-sale apply screen's camera and gallery actions only once the matching runtime
 * permission is held. Each entry method checks the permission and acts at once if it is granted.
 * Otherwise it stores the call's arguments in a static pending request and asks the system,
 * tagging the request with code 0 for storage or 1 for camera. The activity must pass its
 * permission result to onPermissionResult, which replays the stored action on grant or shows a
 * denial tip or dialog, then clears that pending request.
 */
package com.valsaro.minebex.aftersale.activity;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.DialogUtils;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ApplyActivityPermissions {

  /**
   * The same one-element array is used for both the check and the request, so the permission that
   * was checked is the one that is requested.
   */
  private static final String[] STORAGE_PERMISSIONS = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };

  private static final int REQUEST_STORAGE = 0;

  /**
   * Only one storage request is kept at a time. A second call before the result arrives replaces
   * the first, so only the latest arguments are replayed.
   */
  private static GrantableRequest pendingStorageRequest;

  private static final String[] CAMERA_PERMISSIONS = new String[] { "android.permission.CAMERA" };

  private static final int REQUEST_CAMERA = 1;

  private static GrantableRequest pendingCameraRequest;

  /**
   * When the camera permission is already held, this opens the camera with the given arguments.
   * Otherwise the outcome arrives later through onPermissionResult with REQUEST_CAMERA.
   */
  static void withCameraPermission(@NonNull AfterSaleApplyActivity target, Activity host, int requestCode,
      int shoot) {
    if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
      target.openCamera(host, requestCode, shoot);
    } else {
      // The pending request is stored before the system request is made, because the result
      // handler reads this field.
      pendingCameraRequest = new CameraPermissionRequest(target, host, requestCode, shoot);
      ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
    }
  }

  static void withStoragePermission(@NonNull AfterSaleApplyActivity target, Activity host, int requestCode,
      int shoot) {
    if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
      // openGallery is static on the activity, so the target is used here only for the permission
      // check.
      AfterSaleApplyActivity.openGallery(host, requestCode, shoot);
    } else {
      pendingStorageRequest = new StoragePermissionRequest(target, host, requestCode, shoot);
      ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
    }
  }

  /**
   * Unknown request codes fall through to default and change nothing.
   */
  static void onPermissionResult(@NonNull AfterSaleApplyActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STORAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (pendingStorageRequest != null) {
            // If no request is pending, a grant runs nothing.
            pendingStorageRequest.grant();
          }
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
          target.showPermissionNeverAskTip();
        } else {
          target.showPermissionDeniedTip();
        }
        // The field is cleared whatever the outcome, so a later result cannot replay stale
        // arguments.
        pendingStorageRequest = null;
        break;
      case REQUEST_CAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (pendingCameraRequest != null) {
            pendingCameraRequest.grant();
          }
        } else {
          PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS);
          // A camera denial shows the same permission dialog whatever the rationale state is.
          DialogUtils.showPermissionDialog(target, R.string.string_permission_camera, false, null);
        }
        pendingCameraRequest = null;
        break;
      default:
        break;
    }
  }

  /**
   * Holds the arguments of a deferred gallery open. The target is kept through a WeakReference, so
   * the static pending field does not keep the activity reachable by itself.
   */
  final static class StoragePermissionRequest implements GrantableRequest {
    private final Activity activity;
    private final int requestCode;
    private final int resultCode;
    private final WeakReference<AfterSaleApplyActivity> activityRef;

    private StoragePermissionRequest(@NonNull AfterSaleApplyActivity target, Activity host, int requestCode,
        int shoot) {
      this.activityRef = new WeakReference<>(target);
      activity = host;
      this.requestCode = requestCode;
      // The shoot argument is stored as resultCode and passed back as the third argument of
      // openGallery.
      resultCode = shoot;
    }

    @Override public final void grant() {
      AfterSaleApplyActivity target = activityRef.get();
      // If the activity has already been collected, the grant does nothing.
      if (target == null) return;

      AfterSaleApplyActivity.openGallery(activity, requestCode, resultCode);
    }

    /**
     * Re-issues the same system request with the same code, so its result also comes back through
     * onPermissionResult.
     */
    @Override public final void proceed() {
      AfterSaleApplyActivity target = activityRef.get();
      if (target != null) {
        ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
      }
    }

    @Override public final void cancel() {
    }
  }

  /**
   * The camera counterpart of StoragePermissionRequest. Its grant calls the instance method
   * openCamera on the weakly held target.
   */
  final static class CameraPermissionRequest implements GrantableRequest {
    private final int requestCode;
    private final Activity activity;
    private final int resultCode;
    private final WeakReference<AfterSaleApplyActivity> activityRef;

    private CameraPermissionRequest(@NonNull AfterSaleApplyActivity target, Activity host, int requestCode,
        int shoot) {
      this.activityRef = new WeakReference<>(target);
      activity = host;
      this.requestCode = requestCode;
      resultCode = shoot;
    }

    @Override public final void grant() {
      AfterSaleApplyActivity target = activityRef.get();
      if (target == null) return;

      target.openCamera(activity, requestCode, resultCode);
    }

    @Override public final void proceed() {
      AfterSaleApplyActivity target = activityRef.get();
      if (target != null) {
        ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
      }
    }

    @Override public final void cancel() {
    }
  }
}
