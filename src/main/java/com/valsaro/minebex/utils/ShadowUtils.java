/*
 * Builds a shadow property with a translucent color, a 0.5 dp vertical offset and a 2 dp radius,
 * all converted through the application context, and passes it with the view to b.
 */
package com.valsaro.minebex.utils;

import android.view.View;

import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.b;

/**
 * 添加阴影的工具类
 */
public final class ShadowUtils {

    public static void applyShadow(View shadowView, float leftPadding) {
        ShadowProperty sp = new ShadowProperty()
                .setShadowColor(0x1C000000)
                .setShadowDy(CommonUtil.dpToPxAppContext(0.5f))
                .setShadowRadius(CommonUtil.dpToPxAppContext(2.0f));
        // The same converted value is used for both padding arguments.
        float padding = CommonUtil.dpToPxAppContext(leftPadding);
        new b(sp, shadowView, -1, -1, padding, padding);
    }
}
