/*
 * Sets up the ADB socket debug channel, but only in the test environment. init tries to open it
 * right away, then registers a USB state receiver that tries again when a USB connection is
 * reported. initAdbSocket is the shared step for both paths and starts the socket proxy only when
 * USBUtil.enableUsb returns true.
 */
package com.taobao.weex.devtools.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.DeviceInfo;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.devtools.common.USBUtil;

public class WeexDebugUsbConnectManager {
    private static final String ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE";

    public void init() {
        // Outside the test environment, neither the socket nor the receiver is set up.
        if (!DeviceInfo.isTestEnvironment()) {
            return;
        }
        initAdbSocket();
        BroadcastReceiver usbReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action,ACTION_USB_STATE)) {
                    // Without extras there is no "connected" flag to read, so the broadcast is
                    // ignored.
                    if (intent.getExtras() == null) {
                        return;
                    }
                    // No new setup happens while sDebugServerConnectable is true.
                    if(!WXEnvironment.sDebugServerConnectable){
                        if(intent.getExtras().getBoolean("connected")){
                            initAdbSocket();
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_STATE);
        MinebexApp.context.registerReceiver(usbReceiver, filter);
    }

    private void initAdbSocket() {
        if (USBUtil.enableUsb(MinebexApp.context)) {
            AdbSocketClientProxy.initInstance();
        }
    }
}
