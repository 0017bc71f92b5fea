/*
 * A content provider that takes crash reports by insert and writes them to the "CrashInfo" logger.
 * Its query, update, delete and getType calls do nothing.
 */
package com.valsaro.minebex.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.utils.LogUtils;

public class ValsaroReportContentProvider extends ContentProvider {
    private static final String TAG = ValsaroReportContentProvider.class.getSimpleName();

    /**
     * Created in the constructor but filled in only in onCreate, so matching works only after
     * onCreate has run.
     */
    private UriMatcher uriMatcher;

    public ValsaroReportContentProvider() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    @Override
    public boolean onCreate() {
        String context = getContext().getPackageName();
        uriMatcher.addURI(context + ".report.provider", "event", 1);
        return true;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Uri resultUri = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                LogUtils.info(TAG, "receiver insert Provider");
                try {
                    // If values is null or has no crashInfo, the exception or null is handled
                    // without stopping the insert.
                    String crashInfo = values.getAsString("crashInfo");
                    MinebexLogger logger = MinebexLogger.getLogger("CrashInfo");
                    logger.error(crashInfo);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A matched URI always gets the id 0 appended, even if logging failed. An
                // unmatched URI returns null.
                resultUri = ContentUris.withAppendedId(uri, 0);
        }
        return resultUri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }
}
