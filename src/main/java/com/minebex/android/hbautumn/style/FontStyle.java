/*
 * Reads three text properties from a style JSON object, each with its own fallback instead of
 * throwing: font size as a truncated number from ExpressionEvaluator.evaluate, color through
 * ValueParser.parseColor, and boldness from a numeric weight. Every method expects a non-null
 * object and catches failures from parsing or from reading the value in the wrong JSON form.
 */
package com.minebex.android.hbautumn.style;

import android.content.Context;

import com.minebex.android.hbautumn.util.ExpressionEvaluator;
import com.minebex.android.hbautumn.util.ValueParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 字体样式类，提供获取字体大小、颜色和粗体的方法。
 */
public final class FontStyle {
    /**
     * 获取字体大小。
     * @param context 上下文
     * @param fontStyle 字体样式JSON对象
     * @return 字体大小，如果未指定或发生异常则返回-1
     */
    public static int getFontSize(Context context, JsonObject fontStyle) {
        if (fontStyle.has("font-size")) {
            try {
                double fontSize = ExpressionEvaluator.evaluate(context, fontStyle.get("font-size").getAsString());
                // The double is truncated toward zero, so 14.7 becomes 14; -1 is the "no size"
                // result for both a missing key and a parse failure.
                return (int)fontSize;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * 获取字体颜色。
     * @param fontStyle 字体样式JSON对象
     * @return 颜色值（ARGB），如果未指定或发生异常则返回默认灰色 (0xff808080)
     */
    public static int getColor(JsonObject fontStyle) {
        if (fontStyle.has("color")) {
            try {
                JsonElement colorElement = fontStyle.get("color");
                int color = ValueParser.parseColor(colorElement.getAsString());
                return color;
            } catch (Exception e) {
                e.printStackTrace();
                return 0xFF808080; // gray
            }
        } else {
            return 0xFF808080; // gray
        }
    }

    /**
     * 判断字体是否加粗。
     * @param fontStyle 字体样式JSON对象
     * @return 如果字体加粗则返回true，否则返回false
     */
    public static boolean isBold(JsonObject fontStyle) {
        if (fontStyle.has("font-weight")) {
            try {
                JsonElement fontWeightElement = fontStyle.get("font-weight");
                if (fontWeightElement.isJsonPrimitive() ) {
                    // Only numeric weights count: 700 or more is bold and 600 is not, while a
                    // string such as "bold" makes getAsInt throw and ends in false.
                    return fontWeightElement.getAsInt() >= 700;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
