/*
 * Corrects a bitmap's orientation from its EXIF data. The orientation tag is read from a content
 * URI or, failing that, a file path, and is mapped to 0, 90, 180 or 270 degrees. The bitmap is
 * redrawn through a rotation matrix only when the angle is non-zero, and any failure falls back to
 * the unrotated input.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

public final class BitmapRotator {

    public static Bitmap rotateBitmap(Context context, Bitmap bitmap, String uri, String path) {
        int rotateDegree = 0;
        try {
            rotateDegree = getExifRotation(context, uri, path);
            if (rotateDegree == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateDegree);
            // For ORIENTATION_ROTATE_90, a 4000x3000 bitmap comes back as a new 3000x4000 one;
            // filtering is on for smoother resampling.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取exif中存储的旋转角度
     */
    private static int getExifRotation(Context context, String uriString, String path) {
        // Below API 24, no rotation is ever applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        ExifInterface exif = null;
        try {
            // A non-empty URI wins over the path; if opening or parsing the stream fails, exif
            // stays null and the result is 0.
            if (!TextUtils.isEmpty(uriString)) {
                try (InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(uriString))) {
                    if (inputStream != null) {
                        exif = new ExifInterface(inputStream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(path)) {
                exif = new ExifInterface(path);
            }

            if (exif == null) {
                return 0;
            }

            int exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            // Mirrored, transposed, normal and undefined orientations all fall through to 0.
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
