package com.minebex.android.util;

import android.app.Activity;
import android.content.res.TypedArray;

/**
 * Android 8.0 refuses a fixed orientation on translucent or floating windows; such activities must
 * drop it before onCreate.
 */
public final class FixOrientationUtils {

    public static boolean isFixOrientation(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent,
                android.R.attr.windowIsFloating});
        // Either attribute counts. When both are unset or missing from the theme, the result is
        // false.
        boolean translucent = a.getBoolean(0, false) || a.getBoolean(1, false);
        // A TypedArray must be recycled after reading.
        a.recycle();
        return translucent;
    }
}
