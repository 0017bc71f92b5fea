package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.Intent;

public final class ServiceStarter {

    /** Starts the service; a start the system refuses (app in background) is logged, not thrown. */
    public static void startService(Context context, Intent intent) {
        try {
            // From API 26 a start from the background throws IllegalStateException. Any
            // RuntimeException here is logged, the service is not started, and the caller is not
            // told.
            context.startService(intent);
        } catch (RuntimeException e) {
            LogUtils.errorWithTrace("ServiceStarter", e);
        }
    }
}
