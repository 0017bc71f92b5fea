/*
 * Null-check helper: isNull returns true when the object is null, and logs an error under the
 * Conditions tag in that case.
 */
package com.valsaro.minebex.marshowlibs;

import com.valsaro.minebex.utils.LogUtils;

public final class ConditionUtils {
    public static boolean isNull(Object object) {
        boolean isAllConditionsMet = true;
        if (object == null) {
            isAllConditionsMet = false;
            LogUtils.e("Conditions", "object is null");
        }
        return !isAllConditionsMet;
    }
}
