// Stand-in for the Weex SDK (not served): CSS layout constants.
package com.taobao.weex.dom;

public class CSSConstants {
    public static boolean isUndefined(float value) {
        return Float.isNaN(value);
    }
}
