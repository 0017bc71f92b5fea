/*
 * Forwards success and failure responses to a wrapped callback, first stamping the runtime's gyuid
 * on them when the runtime is initialized. Exceptions from the callback are printed rather than
 * rethrown. With no callback, the response is posted as an event instead.
 */
package com.g.gysdk;

import com.g.gysdk.core.GyEventPoster;
import com.g.gysdk.core.GyRuntime;

/**
 * 将结果转发给用户回调，没有用户回调时交给事件分发
 * 
 */
public class DelegatingGyCallBack implements GyCallBack {
	protected GyCallBack callback;

	public DelegatingGyCallBack(GyCallBack callback) {
		this.callback = callback;
	}

	/**
	 * Both notify methods build a response and route it through the overridable handlers, so
	 * subclasses see these calls too.
	 */
	public void notifySuccess(int code, String msg) {
		this.onSuccess(GYResponse.obtain(true, code, msg));
	}

	public void notifyFailed(int code, String msg) {
		this.onFailed(GYResponse.obtain(false, code, msg));
	}

	@Override
	public void onFailed(GYResponse response) {
		if (callback != null) {
			if (response != null && GyRuntime.isInitialized()) {
				response.setGyuid(GyRuntime.getGyuid());
			}
			try {
				callback.onFailed(response);
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		} else {
			GyEventPoster.getInstance().postResponse(response);
		}
	}

	@Override
	public void onSuccess(GYResponse response) {
		if (callback != null) {
			if (response != null && GyRuntime.isInitialized()) {
				response.setGyuid(GyRuntime.getGyuid());
			}
			try {
				callback.onSuccess(response);
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		} else {
			GyEventPoster.getInstance().postResponse(response);
		}
	}
}
