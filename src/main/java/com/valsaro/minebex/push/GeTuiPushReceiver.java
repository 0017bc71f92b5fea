/*
 * A broadcast receiver whose onReceive ignores every intent it receives.
 */
package com.valsaro.minebex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeTuiPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
