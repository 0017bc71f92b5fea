/*
 * Exposes one shared VivoPushCallback instance as the vivo PushChannel for UranusPush.
 */
package com.valsaro.android.uranus.vivo;

import com.valsaro.android.uranus.UranusPush;

public final class VivoPushCallbackHolder {
    public static final UranusPush.PushChannel callback = new VivoPushCallback();
}
