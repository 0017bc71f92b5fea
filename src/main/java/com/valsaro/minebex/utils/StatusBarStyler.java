package com.valsaro.minebex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon shade: a see-through colour lets the content run under the bar;
 * lightBar gives dark icons for a light bar.
 */
public final class StatusBarStyler {

    public static void apply(Activity activity, int color, boolean lightBar) {
        // Below API 21 nothing changes, not even the icon shade.
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag overrides setStatusBarColor, so it is cleared and bar drawing
        // enabled before the colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Alpha below 255 lays content out under the bar so it shows through. An opaque colour
        // removes LAYOUT_FULLSCREEN but leaves LAYOUT_STABLE as it was.
        if (Color.alpha(color) < 255) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // The light-icon flag exists from API 23; below that lightBar has no effect.
        if (Build.VERSION.SDK_INT >= 23) {
            flags = lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarColor(Activity activity, int color, boolean lightBar) {
        apply(activity, color, lightBar);
    }

    /** Keeps the icon shade the bar has. */
    public static void setStatusBarColor(Activity activity, int color) {
        // Reads the light-icon flag now on the decor, so only the colour changes.
        boolean lightBar = activity != null && Build.VERSION.SDK_INT >= 23
                && (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
        apply(activity, color, lightBar);
    }

    public static void applyStyle(Activity activity, int color, boolean lightBar) {
        apply(activity, color, lightBar);
    }

    public static void setStatusBar(Activity activity, int color, boolean lightBar) {
        apply(activity, color, lightBar);
    }

    public static void setStatusBarStyle(Activity activity, int color, boolean lightBar) {
        apply(activity, color, lightBar);
    }

    public static void setStyle(Activity activity, int color, boolean lightBar) {
        apply(activity, color, lightBar);
    }

    public static void style(Activity activity, int color, boolean lightBar) {
        apply(activity, color, lightBar);
    }

    public static void setColor(Activity activity, int color, boolean lightBar) {
        apply(activity, color, lightBar);
    }

    public static int getStatusBarColor(Activity activity) {
        // Below API 21 black is reported.
        return Build.VERSION.SDK_INT >= 21 ? activity.getWindow().getStatusBarColor() : Color.BLACK;
    }

    public static int getStatusBarHeight(Activity activity) {
        return CommonUtil.getStatusBarHeight(activity);
    }

    public static int getDefaultStyle(Activity activity) {
        return getStatusBarHeight(activity);
    }
}
