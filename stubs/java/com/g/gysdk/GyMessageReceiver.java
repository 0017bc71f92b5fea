// Stand-in for the GY one-click-login SDK (not served): the receiver of its broadcasts (the stand-in sends none).
package com.g.gysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GyMessageReceiver extends BroadcastReceiver {
    public static String getBroadcastPermission(Context context) {
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onInit(Context context, boolean isSuccess) {
    }

    public void onGyUidReceived(Context context, String gyUid) {
    }

    public void onError(Context context, GYResponse response) {
    }
}
