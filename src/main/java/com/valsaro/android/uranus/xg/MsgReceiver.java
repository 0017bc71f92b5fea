/*
 * Broadcast receiver whose onReceive ignores every intent, so any broadcast routed to it has no
 * effect.
 */
package com.valsaro.android.uranus.xg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 信鸽的消息接收器占位类 */
@Deprecated
public class MsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {}
}
