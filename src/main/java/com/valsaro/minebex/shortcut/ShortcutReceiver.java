/*
 * Broadcast receiver that, for a non-null intent, builds a log line from the intent's text form; a
 * null intent does nothing.
 */
package com.valsaro.minebex.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            StringBuilder shortcutLog = new StringBuilder();
            shortcutLog.append("onReceive: ").append(intent.toString()).toString();
        }
    }
}
