package com.minebex.android.hbautumn.util;

import android.content.Context;

/**
 * Screen size and dp/px conversion for template lengths.
 */
public final class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for non-negative dp: 3dp at density 2.625
        // is 7.875, giving 8px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The same pixel sizes as floats.
     */
    public static float screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static float screenHeight(Context context) {
        return getScreenHeight(context);
    }
}
