/*
 * Holds the current HMS token, written by HWMessageService and TokenFetchThread, and the one
 * shared HwTokenCallback channel instance.
 */
package com.valsaro.android.uranus.hw;

import com.valsaro.android.uranus.UranusPush;

public final class HwTokenHolder {
    static String tokenValue;

    public static final UranusPush.PushChannel callback = new HwTokenCallback();

    static void setToken(String s) {
        tokenValue = s;
    }
}
