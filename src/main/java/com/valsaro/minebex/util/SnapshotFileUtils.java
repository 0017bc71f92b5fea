package com.valsaro.minebex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.valsaro.minebex.hash.HashUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cache of rendered snapshot images: one file per template, data and script.
 */
public final class SnapshotFileUtils {

    public static String getCacheDirPath(Context context) {
        return new File(context.getCacheDir(), "snapshot").getAbsolutePath();
    }

    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getDirSize(file) : file.length();
            }
        }
        return size;
    }

    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }

    /** Where the snapshot of this template, data and script is (or would be) kept. */
    public static String getCachedImagePath(Context context, RenderConfig config, Bitmap.CompressFormat format) {
        String name = HashUtils.hash(config.label + "#" + config.toJsonString() + "#" + config.url);
        return new File(getCacheDirPath(context), name + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg")).getAbsolutePath();
    }

    /** Saves the snapshot to its cache path; the path, or null when it could not be written. */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, RenderConfig config) {
        File file = new File(getCachedImagePath(context, config, format));
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(format, config.quality, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** JPEG of the snapshot at the config's quality, base64-encoded. */
    public static String toBase64(Bitmap bitmap, RenderConfig config) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, config.quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
