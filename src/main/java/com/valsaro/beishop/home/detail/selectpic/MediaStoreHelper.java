/*
 * Maps an integer media type to the content URI and column names used to query media. Type 1 gives
 * the external video store, type 2 an "item" URI under this app's own "<package>.images.provider"
 * authority, and any other value the external image store. Only getContentUri and getTimeColumn
 * look at the type; the other getters return the same column for every value. The static fields
 * are built from MinebexApp's application when the class loads, so that application must already
 * exist before first use.
 */
package com.valsaro.beishop.home.detail.selectpic;

import android.net.Uri;
import android.provider.MediaStore;

import com.valsaro.minebex.MinebexApp;

/**
 * 媒体存储辅助
 */
public final class MediaStoreHelper {

    private static String authority = MinebexApp.getApplication().getPackageName() + ".images.provider";
    private static Uri itemUri = Uri.parse("content://" + authority + "/item");

    public static Uri getContentUri(int mediaType) {
        switch (mediaType) {
            case 1:
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            case 2:
                return itemUri;
            default:
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
    }

    public static String getIdColumn(int mediaType) {
        return MediaStore.MediaColumns._ID;
    }

    public static String getDataColumn(int mediaType) {
        return MediaStore.MediaColumns.DATA;
    }

    public static String getMimeTypeColumn(int mediaType) {
        return MediaStore.MediaColumns.MIME_TYPE;
    }

    public static String getBucketIdColumn(int mediaType) {
        return MediaStore.Images.Media.BUCKET_ID;
    }

    public static String getBucketNameColumn(int mediaType) {
        return MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
    }

    /**
     * Type 1 gives the video duration column; every other type gives the id column.
     */
    public static String getTimeColumn(int mediaType) {
        switch (mediaType) {
            case 1:
                return MediaStore.Video.VideoColumns.DURATION;
            default:
                return MediaStore.Images.Media._ID;
        }
    }
}
