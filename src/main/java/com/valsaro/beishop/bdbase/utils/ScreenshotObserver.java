package com.valsaro.beishop.bdbase.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store while started and reports each new image whose path names a
 * screenshot to the listener. One instance serves the whole app.
 */
public final class ScreenshotObserver extends ContentObserver {
    private static ScreenshotObserver instance;

    public OnScreenshotListener listener;
    private final ContentResolver resolver;
    private boolean listening;
    private String lastPath;

    private ScreenshotObserver(Context context) {
        // Callbacks run on the main thread, so the query and the listener call in onChange happen
        // there too.
        super(new Handler(Looper.getMainLooper()));
        // The application context keeps this singleton from holding on to an activity.
        resolver = context.getApplicationContext().getContentResolver();
    }

    public static synchronized ScreenshotObserver getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenshotObserver(context);
        }
        return instance;
    }

    public void startListen() {
        // The flag keeps a second start from registering the same observer twice.
        if (!listening) {
            // Descendant uris are watched as well, so an insert of a single image row notifies.
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
            listening = true;
        }
    }

    public void stopListen() {
        if (listening) {
            resolver.unregisterContentObserver(this);
            listening = false;
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        // Newest first, so the first row is the latest image whichever uri the change named.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long addedSeconds = cursor.getLong(1);
            // Only an image added in the last 10 seconds counts, and each path is reported once.
            boolean fresh = System.currentTimeMillis() / 1000 - addedSeconds <= 10;
            // The path is lowercased first, so any case of "screenshot" matches.
            if (path != null && fresh && path.toLowerCase().contains("screenshot") && !path.equals(lastPath)) {
                lastPath = path;
                if (listener != null) {
                    listener.onScreenshot(path);
                }
            }
        } catch (RuntimeException e) {
            // Query failures, such as a missing storage permission, are only logged and report
            // nothing.
            e.printStackTrace();
        }
    }

    public interface OnScreenshotListener {
        void onScreenshot(String imgPath);
    }

    public interface Callback {
        void onUrlReceived(String url);
    }
}
