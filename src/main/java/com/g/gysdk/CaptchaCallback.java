/*
 * Wraps a user's picture callback so that each captcha outcome first hides the loading dialog,
 * when asked to. Success and failure also release the controller before the parent forwards the
 * response. The ready notice leaves the controller alive and goes to the user callback, or to the
 * event poster when there is none.
 */
package com.g.gysdk;

import com.g.gysdk.core.GyEventPoster;
import com.g.gysdk.core.GyRuntime;

/**
 * 动画验证码的结果回调
 */
public class CaptchaCallback extends DelegatingGyCallBack implements PicCallBack {
	/**
	 * Same object as the inherited callback, kept with its picture type so that onPicReady can
	 * reach its picture method.
	 */
	private PicCallBack callback2;
	private boolean hideLoadingOnFinish = false;
	private CaptchaController controller;

	public CaptchaCallback(PicCallBack callback, boolean shouldHide, CaptchaController controller) {
		super(callback);
		this.callback2 = callback;
		this.hideLoadingOnFinish = shouldHide;
		this.controller = controller;
	}

	/**
	 * Does nothing unless the constructor flag was set; any error from the controller is swallowed
	 * so that delivery of the result still goes ahead.
	 */
	private void hideLoading() {
		try {
			if (this.hideLoadingOnFinish) {
				controller.hideLoadingDialog();
			}
		} catch (Throwable throwable) {
		}

	}

	/**
	 * Nulling the field makes a second success or failure skip the release.
	 */
	private void releaseController() {
		if (controller != null) {
			controller.release();
			controller = null;
		}
	}

	public void notifyPicReady(int code, String msg) {
		this.onPicReady(GYResponse.obtain(true, code, msg));
	}

	public boolean shouldHideLoading() {
		return this.hideLoadingOnFinish;
	}

	public CaptchaController getController() {
		return controller;
	}

	@Override
	public void onFailed(GYResponse response) {
		this.hideLoading();
		releaseController();
		super.onFailed(response);
	}

	@Override
	public void onSuccess(GYResponse response) {
		this.hideLoading();
		releaseController();
		super.onSuccess(response);
	}

	@Override
	public void onPicReady(GYResponse response) {
		hideLoading();
		if (callback2 != null) {
			if (response != null && GyRuntime.isInitialized()) {
				response.setGyuid(GyRuntime.getGyuid());
			}
			try {
				callback2.onPicReady(response);
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		} else {
			GyEventPoster.getInstance().postResponse(response);
		}
	}
}
