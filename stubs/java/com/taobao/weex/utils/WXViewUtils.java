// Stand-in for the Weex SDK (not served): sizes between the page (750 wide) and the screen.
package com.taobao.weex.utils;

import android.content.res.Resources;

public class WXViewUtils {
    private static final int DEFAULT_VIEWPORT = 750;

    private static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float getRealPxByWidth(float pxValue, int viewport) {
        return pxValue * screenWidth() / viewport;
    }

    public static int getRealPxByWidth(float pxValue) {
        return (int) getRealPxByWidth(pxValue, DEFAULT_VIEWPORT);
    }

    public static float getWebPxByWidth(float pxValue, int viewport) {
        return pxValue * viewport / screenWidth();
    }
}
