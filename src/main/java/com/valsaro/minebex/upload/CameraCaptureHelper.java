/*
 * Starts the system camera for UploadWithCameraActivity once camera permission is held. It stores
 * a fresh target file in the activity's captureFile, which the activity's onActivityResult reads
 * back, and chooses still or video capture from the activity's type. Without the permission it
 * only requests it.
 */
package com.valsaro.minebex.upload;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.Consts;

import java.io.File;

import permissions.dispatcher.PermissionUtils;

final class CameraCaptureHelper {
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};

    static void startCapture(@NonNull UploadWithCameraActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            // A millisecond-timestamp name keeps successive captures from reusing a file; the
            // activity needs this reference to find the output.
            activity.captureFile = new File(Consts.tmpDir, System.currentTimeMillis() + ".data");
            if ("image".equals(activity.type)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app is given a content URI from CommonFileProvider as its output
                // target.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getShareUri(activity, activity.captureFile));

                ChatNavigator.startForResult(activity, intent, 1001);
            } else if ("video".equals(activity.type)) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getShareUri(activity, activity.captureFile));
                // maxDuration is read from the activity's launching intent; 0 or missing passes no
                // limit, while 15 would cap recording at 15 seconds.
                int maxDuration = activity.getIntent().getIntExtra("maxDuration", 0);
                if (maxDuration > 0) {
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
                }

                ChatNavigator.startForResult(activity, intent, 1002);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getShareUri(activity, activity.captureFile));

                ChatNavigator.startForResult(activity, intent, 1001);
            }
        } else {
            // Nothing is launched and no capture file is created on this path.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 3);
        }
    }
}
