// Stand-in for the MSA OAID SDK (device-id service): this device is not supported, so there is no OAID;
// as with that error code, the listener is not called.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** INIT_ERROR_DEVICE_NOSUPPORT */
    private static final int DEVICE_NOT_SUPPORTED = 1008612;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        return DEVICE_NOT_SUPPORTED;
    }
}
