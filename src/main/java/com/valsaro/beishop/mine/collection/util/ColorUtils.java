package com.valsaro.beishop.mine.collection.util;

import android.graphics.Color;

public final class ColorUtils {

    /**
     * 对颜色码进行字符串的处理，字符串匹配成功后用系统的Color.parseColor()进行解析
     */
    public static int parseColor(String color) {
        // A null input returns the colour of R.color.color_black_3 (#333333) as an ARGB value.
        if (color == null) {
            return 0xFF333333;
        }

        // A leading "#" is added when missing, so "ff0000" and "#ff0000" parse the same; invalid
        // text makes parseColor throw.
        return Color.parseColor(color.contains("#") ? color : "#" + color);
    }
}
