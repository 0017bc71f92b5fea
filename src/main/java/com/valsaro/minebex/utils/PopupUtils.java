package com.valsaro.minebex.utils;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a popup only while its activity is alive (a finishing activity has no window to hold it).
 */
public final class PopupUtils {

    /**
     * A null activity or popup, or a finishing or destroyed one, makes the show call a silent
     * no-op; the caller is not told.
     */
    private static boolean canShow(Activity activity, PopupWindow popup) {
        return activity != null && popup != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void showPopupAtLocation(Activity activity, PopupWindow popup, View parent, int gravity, int x, int y) {
        if (canShow(activity, popup)) {
            popup.showAtLocation(parent, gravity, x, y);
        }
    }

    public static void showPopupAsDropDown(Activity activity, PopupWindow popup, View anchor, int xoff, int yoff) {
        if (canShow(activity, popup)) {
            popup.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * Same as showPopupAsDropDown.
     */
    public static void showAsDropDown(Activity activity, PopupWindow popup, View anchor, int xoff, int yoff) {
        showPopupAsDropDown(activity, popup, anchor, xoff, yoff);
    }
}
