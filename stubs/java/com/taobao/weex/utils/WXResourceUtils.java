// Stand-in for the Weex SDK (not served): CSS colors and gradients.
package com.taobao.weex.utils;

import android.graphics.Color;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WXResourceUtils {
    private static final Pattern RGB = Pattern.compile("rgba?\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*(?:,\\s*([\\d.]+)\\s*)?\\)");

    public static int getColor(String color) {
        return getColor(color, Color.TRANSPARENT);
    }

    // "#rgb", "#rrggbb", "#aarrggbb", color names, "rgb(r,g,b)" and "rgba(r,g,b,a)".
    public static int getColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String c = color.trim();
        try {
            Matcher m = RGB.matcher(c);
            if (m.matches()) {
                int alpha = m.group(4) == null ? 255 : (int) (Float.parseFloat(m.group(4)) * 255);
                return Color.argb(alpha, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            }
            if (c.length() == 4 && c.charAt(0) == '#') {
                c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
            }
            return Color.parseColor(c);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    // "linear-gradient(to right, #f00, rgba(0,0,0,0.5))" -> ["to right", "#f00", "rgba(0,0,0,0.5)"]
    public static List<String> parseGradientValues(String gradient) {
        List<String> values = new ArrayList<>();
        int start = gradient == null ? -1 : gradient.indexOf('(');
        int end = gradient == null ? -1 : gradient.lastIndexOf(')');
        if (start < 0 || end <= start) {
            return values;
        }
        int depth = 0;
        int from = start + 1;
        for (int i = from; i < end; i++) {
            char ch = gradient.charAt(i);
            if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
            } else if (ch == ',' && depth == 0) {
                values.add(gradient.substring(from, i).trim());
                from = i + 1;
            }
        }
        values.add(gradient.substring(from, end).trim());
        return values;
    }
}
