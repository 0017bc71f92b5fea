/*
 * Activity base that serves permission requests with a single pending callback. When the
 * permissions are already held, requestPermission calls onGranted at once; otherwise it asks with
 * request code 0. The result handler then reports onGranted, onNeverAskAgain or onDenied and
 * clears the callback.
 */
package com.valsaro.beishop.bdbase;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.frame.FrameActivity;

import permissions.dispatcher.PermissionUtils;

public class BdFrameActivity extends FrameActivity implements PermissionRequester {

  private PermissionCallback pendingListener;

  @Override public final void requestPermission(PermissionCallback listener, String... permissions) {
    // The listener is stored before the check. A second request made before the result arrives
    // replaces it, so only the latest caller hears back.
    pendingListener = listener;
    if (PermissionUtils.hasSelfPermissions(this, permissions)) {
      listener.onGranted();
    } else {
      ActivityCompat.requestPermissions(this, permissions, 0);
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case 0:
        // Android 6.0末及以下权限需要用户手动在设置中设置权限，应用内无法多次询问
        if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
            && !PermissionUtils.hasSelfPermissions(this, permissions)) {
          // For apps targeting below API 23, the held permissions are checked directly. Any
          // missing one is reported as onDenied before grantResults are looked at.
          if (pendingListener != null) {
            pendingListener.onDenied();
          }
          pendingListener = null;
          return;
        }

        // 权限全部获得
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (pendingListener != null) {
            pendingListener.onGranted();
          }
          // 权限被拒绝，且勾选了下次不再询问
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)) {
          if (pendingListener != null) {
            pendingListener.onNeverAskAgain();
          }
          // 权限被拒绝，可再次申请
        } else {
          if (pendingListener != null) {
            pendingListener.onDenied();
          }
        }
        // The listener is cleared after every code-0 result. Results with other codes skip this
        // switch and leave it set.
        pendingListener = null;
        break;
    }
  }


}
