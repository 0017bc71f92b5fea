/*
 * Reports whether USB debugging is on and the device is charging over USB, returning false for a
 * null context.
 */
package com.taobao.weex.devtools.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.provider.Settings;

public class USBUtil {
    public static boolean enableUsb(Context context) {
        if (context == null) {
            return false;
        }
        // A missing ADB setting reads as the default 0, meaning disabled.
        boolean isUsbDebug = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
        if (!isUsbDebug) {
            return false;
        }
        // Passing a null receiver only reads the last sticky battery broadcast, without
        // registering anything.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Both charging and full count, while -1 from a missing extra counts as neither.
        boolean usbCharge = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean plugUsb = plugType == BatteryManager.BATTERY_PLUGGED_USB;
        // Charging from AC or wireless fails the plug check, so both conditions must hold.
        if (usbCharge && plugUsb) {
            return true;
        } else {
            return false;
        }
    }

}
