/*
 * Fills ad-tracking URL templates by replacing __NAME__ macros, and decodes Base64 text.
 * replaceMacros walks the fixed macro list, substituting a constant, the URL-encoded app name or a
 * device value from the caller's map, then deletes any macro left over. The app name is encoded
 * once when the class loads. decodeBase64 falls back to its input on failure.
 */
package com.valsaro.minebex.rtlog.util;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.Map;

public final class RtLogFileWriter {

    private static String[] macroNames = new String[]{"__OS__",
            "__IMEI__",
            "__ANDROIDID__",
            "__ANDROIDID1__",
            "__MAC__",
            "__MAC1__",
            "__APP__",
            "__REQUESTID__"};

    private static final String appName;

    static {
        // Encoded once with UTF-8 URL encoding so every __APP__ replacement reuses the same
        // string.
        appName = encodeUrl("星星");
    }

    /**
     * Example: "a?os=__OS__&m=__MAC__&z=__FOO__" with a map holding only mac="aa" gives
     * "a?os=0&m=aa&z=". __OS__ becomes 0, __MAC__ comes from the map, and the unknown __FOO__ is
     * stripped at the end. Map values go in as given, without URL encoding, and a null map or
     * missing key yields "".
     */
    public static String replaceMacros(String url, Map<String, String> macroValue) {
        for (String macro : macroNames) {
            if (!url.contains(macro)) {
                continue;
            }
            if ("__OS__".equals(macro)) {
                url = url.replace(macro, "0");
            } else if ("__APP__".equals(macro)) {
                url = url.replace(macro, appName);
            } else {
                if ("__IMEI__".equals(macro)) {
                    if (macroValue != null && macroValue.get("imei") != null) {
                        url = url.replace(macro, macroValue.get("imei"));
                    } else {
                        url = url.replace(macro, "");
                    }
                } else if ("__ANDROIDID__".equals(macro)) {
                    if (macroValue != null && macroValue.get("android_id") != null) {
                        url = url.replace(macro, macroValue.get("android_id"));
                    } else {
                        url = url.replace(macro, "");
                    }
                } else if ("__ANDROIDID1__".equals(macro)) {
                    if (macroValue != null && macroValue.get("android_id1") != null) {
                        url = url.replace(macro, macroValue.get("android_id1"));
                    } else {
                        url = url.replace(macro, "");
                    }
                } else if ("__MAC__".equals(macro)) {
                    if (macroValue != null && macroValue.get("mac") != null) {
                        url = url.replace(macro, macroValue.get("mac"));
                    } else {
                        url = url.replace(macro, "");
                    }
                } else if ("__MAC1__".equals(macro)) {
                    if (macroValue != null && macroValue.get("mac1") != null) {
                        url = url.replace(macro, macroValue.get("mac1"));
                    } else {
                        url = url.replace(macro, "");
                    }
                } else if ("__REQUESTID__".equals(macro)) {
                    // Uses the android_id1 value with the current millisecond time appended;
                    // without android_id1 the macro is emptied.
                    if (macroValue != null && macroValue.get("android_id1") != null) {
                        url = url.replace(macro, macroValue.get("android_id1") + System.currentTimeMillis());
                    } else {
                        url = url.replace(macro, "");
                    }
                }
            }
        }
        // Removes any remaining __word__ token, including macros not in the list, since \w+
        // matches letters, digits and underscores.
        return url.replaceAll("__\\w+__", "");
    }

    private static String encodeUrl(String value) {
        if (value == null) {
            return null;
        }

        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String decodeBase64(String encodeStr) {
        String decodeStr = null;
        try {
            // Decodes with Base64.DEFAULT and reads the bytes as UTF-8; on any exception the
            // original string is returned unchanged.
            decodeStr = new String(Base64.decode(encodeStr, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            decodeStr = encodeStr;
        }

        return decodeStr;
    }
}
