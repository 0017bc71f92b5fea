package com.valsaro.beishop.mine.collection.util;

import android.graphics.Color;

import com.valsaro.beishop.mine.R;

public final class ColorUtils {

    /**
     * 对颜色码进行字符串的处理，字符串匹配成功后用系统的Color.parseColor()进行解析
     */
    public static int parseColor(String color) {
        // A null input returns a resource id, not a parsed colour value.
        if (color == null) {
            return R.color.color_black_3;
        }

        // A leading "#" is added when missing, so "ff0000" and "#ff0000" parse the same; invalid
        // text makes parseColor throw.
        return Color.parseColor(color.contains("#") ? color : "#" + color);
    }
}
