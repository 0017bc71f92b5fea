/*
 * Parses CSS box and color values. Box strings are expanded to four sides in top, right, bottom,
 * left order following the CSS one- to four-value shorthand, and each side is converted to pixels
 * by ExpressionEvaluator.evaluateToPx. A string containing any arithmetic operator is instead
 * evaluated once and used for all four sides. Colors in rgb(), rgba() and three-digit hex form are
 * packed by hand into ARGB ints, and any other color string goes to Android's Color.parseColor.
 */
package com.minebex.android.hbautumn.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Size;

/** 静态工具类，提供 CSS 属性值的解析能力，包括盒模型边距、颜色字符串及边距数组。 */
public final class ValueParser {
    /**
     * 将空格分隔的盒模型字符串解析为 4 段数组（上 右 下 左）。
     * @param boxString 空格分隔的边距字符串，例如 "10px 20px"
     * @return 长度固定为 4 的字符串数组，分别对应上、右、下、左
     */
    private static String[] splitBoxValues(String boxString) {
        // An empty or null string yields four "0px" sides.
        String[] array = {"0px", "0px", "0px", "0px"};

        if (TextUtils.isEmpty(boxString)) return array;

        String[] splitBoxValues = boxString.split("\\s+");

        if (!(splitBoxValues == null || splitBoxValues.length == 0)) {
            array = new String[4];
            if (splitBoxValues.length == 1) {
                //上下左右
                array[0] = splitBoxValues[0];
                array[1] = splitBoxValues[0];
                array[2] = splitBoxValues[0];
                array[3] = splitBoxValues[0];
            } else if (splitBoxValues.length == 2) {
                //分别是上下、左右
                array[0] = splitBoxValues[0];
                array[1] = splitBoxValues[1];
                array[2] = splitBoxValues[0];
                array[3] = splitBoxValues[1];
            } else if (splitBoxValues.length == 3) {
                //上、左右、下
                array[0] = splitBoxValues[0];
                // With three values the middle one serves both right and left: "10px 20px 30px"
                // gives top 10px, right 20px, bottom 30px, left 20px.
                array[1] = splitBoxValues[1];
                array[2] = splitBoxValues[2];
                array[3] = splitBoxValues[1];
            } else {
                //上、右、下、左
                array[0] = splitBoxValues[0];
                // More than four values are accepted, but only the first four are used.
                array[1] = splitBoxValues[1];
                array[2] = splitBoxValues[2];
                array[3] = splitBoxValues[3];
            }
        }

        return array;
    }

    /**
     * 将 CSS 边距字符串解析为 4 段 float 数组（上 右 下 左）。
     * 支持单值、双值、三值、四值格式，并能处理 calc 等表达式。
     * @param boxString 边距字符串，例如 "10px 20px" 或 "calc(50% - 10px)"
     * @param context Android 上下文，用于换算像素
     * @return 长度为 4 的 float 数组，按上、右、下、左排列
     */
    public static float[] parseEdges(String boxString, Context context) {
        float[] values = new float[4];

        // Any operator character anywhere sends the whole string through evaluateToPx as one
        // value, so "-4px" or "calc(50% - 10px)" sets all four sides to the same pixel count, and
        // a multi-value shorthand containing such a character is not split.
        if (boxString.contains("+") || boxString.contains("-") || boxString.contains("*") || boxString.contains("/")) {
            int value = ExpressionEvaluator.evaluateToPx(context, boxString);
            for (int i = 0; i < 4; i++) {
                values[i] = value;
            }
            return values;
        }

        String[] array = splitBoxValues(boxString);

        for (int i = 0; i < array.length; i++) {
            if (i >= 4) break;
            values[i] = ExpressionEvaluator.evaluateToPx(context, array[i]);
        }

        return values;
    }

    /**
     * 将 CSS 颜色字符串解析为 ARGB 整型颜色值。
     * 支持 {@code #RRGGBB}、{@code #RGB}、{@code rgb()}、{@code rgba()} 以及颜色名称格式。
     * @param colorString CSS 颜色字符串
     * @return ARGB 颜色整型值
     */
    @ColorInt
    public static int parseColor(@Size(min = 1) String colorString) {
        if (colorString.startsWith("rgb(") && colorString.endsWith(")")) {
            String[] colorStrings = colorString.substring(4, colorString.length() - 1).split(",");
            // The parts are not trimmed, so "rgb(255, 0, 0)" fails Integer.valueOf on " 0" and is
            // reported as an unknown color; only comma-separated integers without spaces are
            // accepted.
            if (colorStrings.length != 3) {
                throw new IllegalArgumentException("Unknown color");
            } else {
                int r = 0;
                int g = 0;
                int b = 0;

                try {
                    r = Integer.valueOf(colorStrings[0]);
                    g = Integer.valueOf(colorStrings[1]);
                    b = Integer.valueOf(colorStrings[2]);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Unknown color");
                }

                // Alpha is fixed at 255 and each channel keeps only its low eight bits, so
                // rgb(255,128,0) packs to 0xFFFF8000 and a channel of 256 becomes 0.
                return 255 << 24 & -16777216 | r << 16 & 16711680 | g << 8 & '\uff00' | b & 255;
            }
        } else if (colorString.startsWith("rgba(") && colorString.endsWith(")")) {
            String[] colorStrings = colorString.substring(5, colorString.length() - 1).split(",");
            if (colorStrings.length != 4) {
                throw new IllegalArgumentException("Unknown color");
            } else {
                int r = 0;
                int g = 0;
                int b = 0;
                float a = 1.0F;

                try {
                    r = Integer.valueOf(colorStrings[0]);
                    g = Integer.valueOf(colorStrings[1]);
                    b = Integer.valueOf(colorStrings[2]);
                    a = Float.valueOf(colorStrings[3]);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Unknown color");
                }

                // Alpha is a fraction from 0 to 1 scaled to 0..255 with rounding: 0.5 gives 127.5
                // + 0.5 = 128, the top byte 0x80.
                return (int)(a * 255.0F + 0.5F) << 24 & -16777216 | r << 16 & 16711680 | g << 8 & '\uff00' | b & 255;
            }
        } else if (colorString.length() == 4 && colorString.charAt(0) == '#') {
            // Each hex digit is doubled by multiplying by 17, so "#f80" gives r = 15 * 17 = 255, g
            // = 8 * 17 = 136 and b = 0, packed as 0xFFFF8800.
            int color = Integer.parseInt(colorString.substring(1), 16);
            int r = (color >> 8 & 15) * 17;
            int g = (color >> 4 & 15) * 17;
            int b = (color & 15) * 17;
            return 255 << 24 & -16777216 | r << 16 & 16711680 | g << 8 & '\uff00' | b & 255;
        } else {
            // Color.parseColor handles "#RRGGBB", "#AARRGGBB" and the color names it knows, and
            // throws IllegalArgumentException for anything else.
            return Color.parseColor(colorString);
        }
    }

}
