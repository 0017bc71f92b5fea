/*
 * Keeps one cached SharedPreferences handle for the "analyse_data" file (mode 0, private) and
 * saves editors asynchronously with apply where the platform supports it.
 */
package com.minebex.common.analyse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

final class PrefsHelper {
    private static SharedPreferences prefs;

    /**
     * The handle comes from the first context passed; later calls ignore their context.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("analyse_data", 0);
        }
        return prefs;
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        // Below API 9, apply does not exist, so commit writes synchronously instead.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
