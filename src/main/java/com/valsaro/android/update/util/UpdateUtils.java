package com.valsaro.android.update.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.valsaro.minebex.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UpdateUtils {

    private static final String DOWNLOAD_DIR = "update";

    /**
     * External cache when it is mounted and writable (out[0] = true), else the internal cache.
     */
    public static File getDownloadDir(Context context, boolean[] out) {
        // out must have at least one element.
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            dir = new File(context.getExternalCacheDir(), DOWNLOAD_DIR);
            out[0] = true;
        }
        // Falls back to the internal cache when the external dir can't be created; out[0] is then
        // set back to false.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = new File(context.getCacheDir(), DOWNLOAD_DIR);
            dir.mkdirs();
            out[0] = false;
        }
        return dir;
    }

    /**
     * With the debug direct address set (LogUtils.directIp), the url goes to it over http.
     */
    public static String directUrl(String url) {
        return TextUtils.isEmpty(LogUtils.directIp) ? url
                : Uri.parse(url).buildUpon().scheme("http").encodedAuthority(LogUtils.directIp).build().toString();
    }

    public static String getMD5(String text) {
        // The bytes come from the platform default charset.
        return text == null ? null : getMD5(text.getBytes());
    }

    public static String getMD5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(data));
        } catch (NoSuchAlgorithmException e) {
            // Returns null when MD5 is not available.
            return null;
        }
    }

    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 8 KB chunks, so a large apk is never held in memory whole.
            byte[] buff = new byte[8192];
            int len;
            while ((len = in.read(buff)) > 0) {
                digest.update(buff, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            // Any read error returns null, the same as a missing file.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Applies the readable bit of a Context.MODE_* value to the file; false when it can't be set.
     */
    public static boolean setFilePermissionsFromMode(String path, int mode) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        boolean worldReadable = (mode & Context.MODE_WORLD_READABLE) != 0;
        // The second argument is ownerOnly. A world-readable mode opens the file to all readers;
        // otherwise only the owner can read it.
        return file.setReadable(true, !worldReadable);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte gives two lowercase hex digits, so an MD5 is 32 chars. The mask stops a
            // negative byte widening, e.g. -1 prints as "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
