// Stand-in for the GY one-click-login SDK (not served): its cursor helper.
package com.g.gysdk.pkginfo;

import android.database.Cursor;

public class CloseUtils {
    public static void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
