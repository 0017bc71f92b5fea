/*
 * Turns a file path or content URI into a down-sampled, upright JPEG at a new path. A bounds-only
 * decode comes first, then a sampled full decode, then rotation by the EXIF or content-resolver
 * angle, then a write at quality 100. A content URI is opened once per decode, and a missing URI
 * stream surfaces as FileNotFoundException.
 */
package com.valsaro.minebex.compat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.valsaro.minebex.upload.util.UploadRotationHelper;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes an image down-sampled to about 480 x 800, applies its rotation and saves it as JPEG.
 */
public final class ImageCompressor {

    public static void saveCompressedImage(Context context, String imagePath, String newImage, boolean isUri)
            throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode only fills in the width and height, so the
        // sample size can be picked before any pixels are allocated.
        options.inJustDecodeBounds = true;
        if (isUri) {
            BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(imagePath)), null,
                    options);
        } else {
            BitmapFactory.decodeFile(imagePath, options);
        }
        // Bounds must be cleared again before the second decode, or it would return no bitmap.
        options.inSampleSize = CommonUtil.calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        if (isUri) {
            Bitmap decoded = BitmapFactory.decodeStream(context.getContentResolver()
                    .openInputStream(Uri.parse(imagePath)), null, options);
            // URIs get their angle from UploadRotationHelper, while plain paths read it from the
            // file's EXIF data.
            bitmap = rotateBitmap(UploadRotationHelper.getRotation(context, Uri.parse(imagePath)), decoded);
        } else {
            Bitmap decoded = BitmapFactory.decodeFile(imagePath, options);
            bitmap = rotateBitmap(BitmapUtils.getExifRotation(imagePath), decoded);
        }
        saveBitmap(bitmap, newImage);
    }

    /**
     * A null decode result passes through as null, so saveBitmap returns false and no file is
     * written.
     */
    private static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Rotates about the origin, and createBitmap with filtering rebuilds a bitmap of the
        // rotated size; for example, a 480 x 800 image rotated 90 degrees becomes 800 x 480.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    private static boolean saveBitmap(Bitmap bitmap, String path) {
        return writeBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    private static boolean writeBitmap(Bitmap bitmap, String path,
            Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        // For "a/b/c.jpg" the folder "a/b" is created if it is missing; a path with no separator
        // skips this step.
        if (path.contains(File.separator)) {
            File folder = new File(path.substring(0, path.lastIndexOf(File.separator)));
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting, so the size saving comes from the sampling,
            // not from compression.
            bitmap.compress(format, 100, out);
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
