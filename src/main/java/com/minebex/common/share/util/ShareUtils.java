/*
 * Static helpers for the share flow: toasts, image compression to byte-size limits, share event
 * posting, clipboard copy and dp-to-pixel conversion. The toast helpers share one cached Toast, so
 * each call replaces the shown message instead of queueing another. The three size-bounded
 * compressors scale the bitmap and call the JPEG or PNG encoder in a loop until the result fits.
 * Each loop pass rescales from the original source, so quality loss does not build up across
 * passes. dp2px is also used by the view classes to size pages and margins.
 */
package com.minebex.common.share.util;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.minebex.common.share.ShareParams;
import com.minebex.common.share.event.ShareTarget;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

public final class ShareUtils {

    /**
     * Created once with the application context, so this static field keeps no activity alive;
     * later calls only change its text.
     */
    private static Toast toast;

    /**
     * A null or empty message does nothing; a null context falls back to the reflected current
     * application, and if that is also null the call is dropped.
     */
    public static void showToast(Context context, CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (context == null) {
            context = getCurrentApplication();
        }
        if (context == null) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Id 0 is treated as no message; unlike showToast, context must be non-null here because the
     * string is resolved through it before any fallback.
     */
    public static void showToastById(final Context context, final int messageId) {
        if (messageId == 0) {
            return;
        }
        showToast(context, context.getString(messageId));
    }

    /**
     * Calls the hidden static ActivityThread.currentApplication() by reflection; any failure, such
     * as a missing class or method, is printed and yields null.
     */
    private static Application getCurrentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getMethod("currentApplication");
            return (Application) currentApplication.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes at JPEG quality 90 into memory; when recycle is true the bitmap is freed after
     * encoding, so the caller must not use it again.
     */
    private static byte[] compressJpeg(final Bitmap bmp, final boolean recycle) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        if (recycle) {
            bmp.recycle();
        }
        byte[] bmpBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmpBytes;
    }

    /**
     * Same as compressJpeg but lossless PNG; Android ignores the quality argument for PNG, so the
     * size only drops when the pixel dimensions shrink.
     */
    private static byte[] compressPng(final Bitmap bmp, final boolean recycle) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            bmp.recycle();
        }
        byte[] bmpBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmpBytes;
    }

    /**
     * Shrinks the bitmap by 20% per step until its JPEG data is at most 500000 bytes.
     */
    public static byte[] compressJpegToSize(final Bitmap source) {
        int bitmapWidth = source.getWidth();
        int bitmapHeight = source.getHeight();

        // The first pass keeps full size and is not recycled; each loop pass rescales from source
        // and recycles its temporary copy. Example: a 1000x800 image over the limit tries 800x640,
        // then 640x512, and so on.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, bitmapWidth, bitmapHeight, true);
        byte[] bytes = compressJpeg(bitmap, false);

        final int MAX_SIZE = 500000;
        while (bytes.length > MAX_SIZE) {
            bitmapWidth = (int) (bitmapWidth * 0.8);
            bitmapHeight = (int) (bitmapHeight * 0.8);
            Bitmap tmp = Bitmap.createScaledBitmap(source, bitmapWidth, bitmapHeight, true);

            bytes = compressJpeg(tmp, true);
        }
        return bytes;
    }

    /**
     * Caps the longer side at 400px, then shrinks by 10% per step until the PNG data is at most 128000 bytes.
     */
    public static byte[] compressPngToSize(final Bitmap source) {
        int bitmapWidth = source.getWidth();
        int bitmapHeight = source.getHeight();

        // Example: 800x600 gives a ratio of 0.5 and becomes 400x300; images already within 400px
        // keep their size.
        if (Math.max(bitmapWidth, bitmapHeight) > 400) {
            float ratio = 400.0f / Math.max(bitmapWidth, bitmapHeight);
            bitmapWidth = (int) (bitmapWidth * ratio);
            bitmapHeight = (int) (bitmapHeight * ratio);
        }

        Bitmap bitmap = Bitmap.createScaledBitmap(source, bitmapWidth, bitmapHeight, true);
        byte[] bytes = compressPng(bitmap, false);

        final int MAX_SIZE = 125 * 1024;
        while (bytes.length > MAX_SIZE) {
            // The compound assignment casts back to int and truncates, so 400x300 becomes 360x270,
            // then 324x243.
            bitmapWidth *= 0.9;
            bitmapHeight *= 0.9;
            Bitmap tmp = Bitmap.createScaledBitmap(source, bitmapWidth, bitmapHeight, true);
            bytes = compressPng(tmp, true);
        }

        return bytes;
    }

    /**
     * Caps the longer side at 150px, then shrinks by 20% per step until the PNG data is at most 32000 bytes.
     */
    public static byte[] compressThumbnail(final Bitmap source) {
        int bitmapWidth = source.getWidth();
        int bitmapHeight = source.getHeight();

        // Example: 600x300 gives a ratio of 0.25 and becomes 150x75; each loop pass multiplies by
        // 0.8 and truncates, so 150x75 becomes 120x60.
        if (Math.max(bitmapWidth, bitmapHeight) > 150) {
            float ratio = 150.0f / Math.max(bitmapWidth, bitmapHeight);
            bitmapWidth = (int) (bitmapWidth * ratio);
            bitmapHeight = (int) (bitmapHeight * ratio);
        }

        Bitmap bitmap = Bitmap.createScaledBitmap(source, bitmapWidth, bitmapHeight, true);
        byte[] bytes = compressPng(bitmap, false);

        final int MAX_SIZE = 32000;
        while (bytes.length > MAX_SIZE) {
            bitmapWidth *= 0.8;
            bitmapHeight *= 0.8;
            Bitmap tmp = Bitmap.createScaledBitmap(source, bitmapWidth, bitmapHeight, true);
            bytes = compressPng(tmp, true);
        }
        return bytes;
    }

    /**
     * Both branches post a ShareTarget that carries clickType, with platform set to event; the
     * source name is added only when shareInfo is non-null and its sourceName is non-empty.
     */
    public static void postShareEvent(final int clickType, final ShareParams shareInfo, final String event) {
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.sourceName)) {
            EventBus bus = EventBus.getDefault();
            ShareTarget target = new ShareTarget(clickType, shareInfo.sourceName);
            target.platform = event;
            bus.post(target);
            return;
        }
        EventBus bus = EventBus.getDefault();
        ShareTarget target = new ShareTarget(clickType);
        target.platform = event;
        bus.post(target);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(final Context context, final String hrefLink, final String label) {
        // Honeycomb and later use the ClipData path, where label names the clip; older releases
        // use the text ClipboardManager, and label is not used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(label, hrefLink);
            clipboardManager.setPrimaryClip(clipData);
        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(hrefLink);
        }
    }

    public static int dp2px(final Context context, final float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 134dp at
        // density 2.75 is 368.5, which gives 369.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
