package com.valsaro.minebex.utils;

/**
 * What runs when the app finds its signature changed: the process ends.
 */
public final class DeferredAction {

    public static void perform() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
