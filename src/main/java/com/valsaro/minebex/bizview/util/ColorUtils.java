/*
 * Parses a color string and falls back to parsing the default string when the first one fails.
 */
package com.valsaro.minebex.bizview.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public final class ColorUtils {
    @ColorInt
    public static int parseColorOrDefault(String color, String def) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            // The fallback parse is not guarded, so an unparsable default throws from here.
            return Color.parseColor(def);
        }
    }
}
