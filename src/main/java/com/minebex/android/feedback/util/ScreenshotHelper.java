package com.minebex.android.feedback.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Watches the image store while started and tells the listener the file of each new screenshot.
 */
public final class ScreenshotHelper {

    /**
     * One per process, made on the first getInstance call; later calls ignore their context.
     */
    private static ScreenshotHelper instance;

    public ScreenshotListener listener;
    private final Context context;
    private String lastPath;

    /**
     * Callbacks run on the main thread, so this observer only touches lastPath and listener there.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String path = latestImage();
            // A screenshot file is named so by the system; each one is reported once.
            if (path != null && path.toLowerCase().contains("screenshot") && !TextUtils.equals(path, lastPath)) {
                // Set before the listener runs, so a change fired again for the same file is
                // dropped.
                lastPath = path;
                if (listener != null) {
                    listener.onScreenshot(path);
                }
            }
        }
    };

    private ScreenshotHelper(Context context) {
        // The application context is kept so the long-lived instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenshotHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenshotHelper(context);
        }
        return instance;
    }

    public void start() {
        // Descendants are included, so changes reported on single image rows also arrive.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stop() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    private String latestImage() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // Newest row by DATE_ADDED; null for an empty store, a null cursor or a failing query.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public interface ScreenshotListener {
        void onScreenshot(String path);
    }
}
