/*
 * Defers starting the USB debug connection manager by four seconds after init is called.
 */
package com.taobao.weex.devtools;

import android.os.Handler;

import com.taobao.weex.devtools.debug.WeexDebugUsbConnectManager;

/**
 * Starts the USB debug connection after a delay.
 */
public class WeexInspectorManager {


    public static void init() {
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                new WeexDebugUsbConnectManager().init();
            }

        }, 4000);
    }

}
