// Stand-in for the Weex SDK (not served): the styles of a component.
package com.taobao.weex.dom;

import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;
import java.util.HashMap;
import java.util.Map;

public class WXStyle extends HashMap<String, Object> {
    private static final int DEFAULT_FONT_SIZE = 32;

    public static int getFontSize(Map<String, Object> style, int viewPortW) {
        Object size = style == null ? null : style.get("fontSize");
        return (int) WXViewUtils.getRealPxByWidth(WXUtils.getFloat(size, (float) DEFAULT_FONT_SIZE), viewPortW);
    }

    public static int getLineHeight(Map<String, Object> style, int viewPortW) {
        Object height = style == null ? null : style.get("lineHeight");
        return height == null ? -1 : (int) WXViewUtils.getRealPxByWidth(WXUtils.getFloat(height, -1f), viewPortW);
    }
}
