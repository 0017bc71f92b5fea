package com.valsaro.minebex.file;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

    /** The file's stream, or null when it can't be opened. */
    public static FileInputStream openInputStream(String path) {
        try {
            // Only a missing or unopenable file is caught; callers must check for null.
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static boolean exists(String dir, String name) {
        // A null or empty name counts as missing.
        return !TextUtils.isEmpty(name) && new File(dir, name).exists();
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    public static boolean delete(String dir, String name) {
        return delete(new File(dir, name));
    }

    /**
     * Children go first because File.delete fails on a non-empty folder. The result is only that
     * of the top file.
     */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** The last path segment of a url, without query or fragment. */
    public static String getFileName(String url) {
        String path = url.replaceAll("[?#].*$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Writes the stream to dir/name (the folder is made if missing) and closes it. */
    public static void save(InputStream in, String dir, String name) throws IOException {
        // Makes the folder if it is missing.
        new File(dir).mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed even when a write fails.
            out.close();
            in.close();
        }
    }

    public static boolean isSdCardAvailable() {
        // Only the mounted state counts; a read-only mount is not available.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
