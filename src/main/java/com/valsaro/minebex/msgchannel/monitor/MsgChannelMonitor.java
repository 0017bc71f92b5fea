/*
 * Broadcast receiver that records whether the last broadcast it received had the action
 * "IM_authenticated". Any other action clears the flag, which is volatile so other threads see its
 * latest value.
 */
package com.valsaro.minebex.msgchannel.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class MsgChannelMonitor extends BroadcastReceiver {

    private volatile boolean authenticated;

    @Override
    public final void onReceive(Context context, Intent intent) {
        new StringBuilder().append("---------------- onReceive:").append(intent.getAction());
        // TextUtils.equals handles null, so an intent with no action simply clears the flag.
        if (TextUtils.equals(intent.getAction(), "IM_authenticated")) {
            authenticated = true;
        } else {
            authenticated = false;
        }
    }
}
