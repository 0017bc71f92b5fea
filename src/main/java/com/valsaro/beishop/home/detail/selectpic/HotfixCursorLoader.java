/*
 * Runs a content-provider query into a Cursor like its superclass, taking the same six query
 * arguments, but overrides onStopLoading with an empty body so a stop request from the loader
 * manager does nothing.
 */
package com.valsaro.beishop.home.detail.selectpic;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

public class HotfixCursorLoader extends CursorLoader {

    public HotfixCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
                              String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void onStopLoading() {
        // Intentionally does not stop loading.
    }
}
