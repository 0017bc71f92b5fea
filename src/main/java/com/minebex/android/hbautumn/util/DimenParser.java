/*
 * Converts dimension strings into numbers through ScreenUtils, choosing a branch by the suffix
 * "px", "vw" or "vh", or else reading a bare number. parseDimen returns an int and parseDimenFloat
 * returns a float, and both return 0 when the number cannot be parsed.
 */
package com.minebex.android.hbautumn.util;

import android.content.Context;

/**
 * 解析长度尺寸的处理
 */
public final class DimenParser {

    /**
     * A null value throws NullPointerException from endsWith, which is not caught; only
     * NumberFormatException falls through to return 0.
     */
    public static int parseDimen(Context context, String value) {
        try {
            if (value.endsWith("px")) {
                return ScreenUtils.dpToPx(context, Float.valueOf(value.replace("px", "")));
            } else if (value.endsWith("vw")) {
                // Percentage of the screen width: if screenWidth returns 1080, then "50vw" gives
                // 1080 * 50 / 100 = 540, truncated to int.
                return (int) (ScreenUtils.screenWidth(context) * Float.valueOf(value.replace("vw", "")) / 100);
            } else if (value.endsWith("vh")) {
                return (int) (ScreenUtils.screenHeight(context) * Float.valueOf(value.replace("vh", "")) / 100);
            } else {
                float dp = Float.valueOf(value);
                // Negative plain numbers skip dpToPx and come back truncated, so "-1" and "-2"
                // stay -1 and -2 instead of being scaled.
                if (dp < 0) {
                    return (int) dp;
                }
                return ScreenUtils.dpToPx(context, dp);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static float parseDimenFloat(Context context, String value) {
        try {
            if (value.endsWith("px")) {
                return Float.valueOf(value.replace("px", ""));
            } else if (value.endsWith("vw")) {
                return ScreenUtils.pxToDp(context, ScreenUtils.screenWidth(context) * Float.valueOf(value.replace("vw", "")) / 100);
            } else if (value.endsWith("vh")) {
                return ScreenUtils.pxToDp(context, ScreenUtils.screenHeight(context) * Float.valueOf(value.replace("vh", "")) / 100);
            } else {
                return Float.valueOf(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
