// Stand-in for the GY one-click-login SDK (not served): its device data collector (collects nothing here).
package com.g.gysdk.device.collect;

import android.content.Context;

public class DeviceCollector {
    private static final DeviceCollector INSTANCE = new DeviceCollector();

    public static DeviceCollector getInstance() {
        return INSTANCE;
    }

    public void collect(Context context, Runnable done) {
    }
}
