/*
 * Turns broadcast intents into IMEventListener callbacks. Each recognised action string calls
 * exactly one listener method, and any other action is ignored.
 */
package com.valsaro.im.xmppsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * IM事件接收器，接收通知后触发相关监听事件
 */
public class IMEventReceiver extends BroadcastReceiver {

	/**
	 * Set once by the constructor and called without a null check, so it must be non-null before a
	 * matching broadcast arrives.
	 */
	IMEventListener mListener;

	public IMEventReceiver(IMEventListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// TextUtils.equals accepts a null action, which matches no branch, so nothing is called.
		if (TextUtils.equals(intent.getAction(), "IM_authenticated")) {// 连接成功
			mListener.onAuthenticated();
		} else if (TextUtils.equals(intent.getAction(), "IM_onconnect")) {// 新连接
			mListener.onConnect();
		} else if (TextUtils.equals(intent.getAction(), "IM_disconnect_error")) {// 异常断开
			mListener.onExceptionDisconnect();
		} else if (TextUtils.equals(intent.getAction(), "IM_reconnectiong")) {// 重连中
			mListener.onReconnecting();
		}else if (TextUtils.equals(intent.getAction(), "IM_disconnect")) {// 主动断开，登出
			mListener.onDisconnect();
		} else if (TextUtils.equals(intent.getAction(), "IM_badToken")) {// token 失效
			mListener.tokenIsDisable();
		} else if (TextUtils.equals(intent.getAction(), "IM_logining")) {// 正在登陆
			mListener.onLogining();
		}

	}
}
