/*
 * Receives MiPush callbacks and forwards two of them into UranusPush, both tagged with channel
 * code 1: a clicked notification's content goes to dispatchMessage, and the first argument of a
 * successful register result goes to dispatchClientId. The other callbacks call the superclass
 * and, when debugging is on, build a description of the message. When MiPush asks for runtime
 * permissions, the receiver starts PermissionActivity in a new task, which requests them and runs
 * the channel's init again.
 */
package com.valsaro.android.uranus.xm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valsaro.android.uranus.UranusConfig;
import com.valsaro.android.uranus.UranusPush;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MsgReceiver extends PushMessageReceiver {

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		super.onReceivePassThroughMessage(context, message);
		if (null == message) {
			return;
		}

		if (UranusConfig.debugEnabled) {
			new StringBuilder("[XIAOMI] onReceivePassThroughMessage is called. ").append(message.toString());
			message.getContent();
			message.getTopic();
			message.getAlias();
		}
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		super.onNotificationMessageClicked(context, message);
		if (null == message) {
			return;
		}
		if (UranusConfig.debugEnabled) {
			new StringBuilder("[XIAOMI] onNotificationMessageClicked is called. ").append(message);
		}
		// Only clicks reach the app's message handling; arrivals and pass-through messages stop in
		// this receiver.
		UranusPush.dispatchMessage(1, message.getContent());
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		super.onNotificationMessageArrived(context, message);
		if (UranusConfig.debugEnabled) {
			new StringBuilder("[XIAOMI] onNotificationMessageArrived is called. ").append(message);
		}
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		super.onReceiveRegisterResult(context, message);
		if (message == null) {
			return;
		}

		if (UranusConfig.debugEnabled) {
			new StringBuilder("[XIAOMI] onReceiveRegisterResult is called. ").append(message.toString());
		}
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// The register command carries the reg id as its first argument; a null or empty argument
		// list yields null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

		if ("register".equals(command)) {
			// Result code zero means success; on failure nothing is dispatched, so no client id is
			// reported.
			if (message.getResultCode() == 0L) {
				UranusPush.dispatchClientId(context, 1, cmdArg1);
			}
		}
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		super.onCommandResult(context, message);
		if (message == null) {
			return;
		}

		if (UranusConfig.debugEnabled) {
			new StringBuilder("[XIAOMI] onCommandResult called. ").append(message.toString());
		}
	}

	@Override
	public void onRequirePermissions(Context context, String[] permissions) {
		super.onRequirePermissions(context, permissions);
		// Runtime permissions exist only from API 23 and apply only when the app targets 23 or
		// above; otherwise nothing is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			Intent intent = new Intent();
			intent.putExtra("permissions", permissions);
			// The component is explicit and in this package. FLAG_ACTIVITY_NEW_TASK is needed
			// because the context here belongs to a receiver, not an activity.
			intent.setComponent(new ComponentName(context.getPackageName(), PermissionActivity.class.getCanonicalName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(intent);
		}
	}

}
