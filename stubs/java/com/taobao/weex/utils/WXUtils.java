// Stand-in for the Weex SDK (not served): value conversions of component properties.
package com.taobao.weex.utils;

public class WXUtils {
    public static String getString(Object value, String df) {
        return value == null ? df : String.valueOf(value);
    }

    public static Boolean getBoolean(Object value, Boolean df) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value != null) {
            String s = String.valueOf(value).trim();
            if ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) {
                return Boolean.valueOf(s);
            }
        }
        return df;
    }

    public static Float getFloat(Object value, Float df) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return Float.parseFloat(String.valueOf(value).trim().replace("px", ""));
        } catch (Exception e) {
            return df;
        }
    }

    public static Integer getInteger(Object value, Integer df) {
        Float f = getFloat(value, null);
        return f == null ? df : Integer.valueOf(f.intValue());
    }

    public static int getInt(Object value) {
        return getInteger(value, 0);
    }
}
