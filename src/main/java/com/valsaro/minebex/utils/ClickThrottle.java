/*
 * Reports a click as too fast when it comes under 666 ms after the last accepted click; rejected
 * clicks do not restart the window.
 */
package com.valsaro.minebex.utils;

/**
 * 点击事件节流
 */

public final class ClickThrottle {
    private static long lastClickTime = 0L;

    public static synchronized boolean isFastClick() {
        long lastTime = System.currentTimeMillis();
        long intervalTime = lastTime - lastClickTime;

        if (0L < intervalTime && intervalTime < 666L) {
            return true;
        }
        lastClickTime = lastTime;
        return false;
    }
}
