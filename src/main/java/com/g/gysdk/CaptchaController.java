/*
 * Runs an animated captcha in a full-screen dialog that hosts a bridged WebView.
 * showCaptchaWithToken starts a 15-second failure timer and creates the dialog hidden. The page's
 * JavaScript then calls the registered handlers to fetch the token, base info and sensor data, to
 * reveal the dialog and stop the timer, and to report completion or cancel. Results go through the
 * CaptchaCallback, whose success and failure paths call release. The loading dialog, captcha
 * dialog and timer are shared fields, so a second call overwrites them.
 */
package com.g.gysdk;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.g.gysdk.auth.GyAuthenticator;
import com.g.gysdk.carrier.AuthUiUtils;
import com.g.gysdk.core.GyRuntime;
import com.g.gysdk.core.StatsReporter;
import com.g.gysdk.pkginfo.NetworkUtils;
import com.g.gysdk.jsbridge.BridgeHandler;
import com.g.gysdk.jsbridge.BridgeResponse;
import com.g.gysdk.jsbridge.BridgeWebView;
import com.g.gysdk.jsbridge.DefaultBridgeHandler;
import com.g.gysdk.util.LoadingDialog;
import com.g.gysdk.util.Logger;
import com.getui.gtc.server.ServerManager;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 处理动画验证码的操作
 * 
 */
public class CaptchaController {
	private static final String logTag = CaptchaController.class.toString();

	private LoadingDialog loadingDialog;
	private CaptchaDialog captchaDialog;
	private Timer timer;

	/**
	 * Schedules a one-shot task on a new Timer thread that reports failure 10006 after 15000 ms,
	 * unless the ready handler or release cancels it first.
	 */
	private void startTimer(final DelegatingGyCallBack callback) {
		try {
			Logger.log(logTag, "timer start ...");
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					try {
						if (callback != null)
							callback.notifyFailed(10006, "");
					} catch (Throwable throwable) {
						Logger.log("onTick", throwable.getMessage());
					}
				}

			};
			timer = new Timer();
			timer.schedule(timerTask, 15000);
		} catch (Exception e) {
			Logger.log(e.toString());
		}
	}

	/**
	 * Turns any setup exception into an ordinary failure with code 10006.
	 */
	private void handleError(Exception e, DelegatingGyCallBack callback) {
		Logger.log(e.toString());
		if (callback != null) {
			callback.notifyFailed(10006, "网络请求异常");
		}
	}

	/**
	 * 隐藏loading提示
	 */
	public void hideLoadingDialog() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Throwable throwable) {
			Logger.log("hideLoadingDialog", throwable.getMessage());
		}

	}

	/**
	 * 显示默认的loading提示框
	 */
	public void showLoadingDialog(Context context) {
		try {
			// Builds a new dialog only when none is showing, so repeated calls while it is visible
			// keep the one instance.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = new LoadingDialog(context, AuthUiUtils.getStyleId(context, "gy_translationTheme"));
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				loadingDialog.show();
			}
		} catch (Exception e) {
			Logger.log(e.toString());
		}
	}

	/**
	 * With an empty token the page loads with nonSense=0, and getVCode never answers.
	 */
	public void showCaptcha(Context context, CaptchaCallback callback) {
		showCaptchaWithToken(context, "", callback);
	}


	public void showCaptchaWithToken(Context context, String token, CaptchaCallback callback) {
		// When the network type is -1 the call fails at once with 10006, and no timer or dialog is
		// created.
		if (NetworkUtils.getNetworkType(context) == -1) {
			callback.notifyFailed(10006, "网络请求异常");
		} else {
			try {
				// Proceeds when the callback does not ask to hide loading, or when the loading
				// dialog is showing, since && binds tighter than ||. For example, a callback made
				// with shouldHide true while no loading dialog is visible gets failure 10015
				// instead.
				if (!callback.shouldHideLoading() || loadingDialog != null && loadingDialog.isShowing()) {
					startTimer(callback);
					captchaDialog = new CaptchaDialog(context, AuthUiUtils.getStyleId(context, "gy_translationTheme"), token, callback);
					// Calling show and then hide creates the window, so onCreate runs and the page
					// starts loading, while the dialog stays invisible until the ready handler
					// shows it again.
					captchaDialog.show();
					// 页面回调 ready 后再显示
					captchaDialog.hide();
					WindowManager.LayoutParams lay = captchaDialog.getWindow().getAttributes();
					lay.width = WindowManager.LayoutParams.MATCH_PARENT;
					lay.height = WindowManager.LayoutParams.MATCH_PARENT;
					captchaDialog.getWindow().setAttributes(lay);
				} else {
					Logger.log(logTag, "ProgressDialog is not showing , drop this call");
					callback.notifyFailed(10015, "");
				}
			} catch (Exception e) {
				handleError(e, callback);
			}
		}
	}

	/**
	 * Returns the current time cut to the start of the hour: minutes and seconds are zeroed and
	 * the division drops the milliseconds, so 14:37:52.123 becomes 14:00:00.000. The t parameter
	 * of the page URL therefore stays the same within one hour.
	 */
	public long currentHourMillis() {
		Calendar closeTime = Calendar.getInstance();
		closeTime.set(Calendar.MINUTE, 0);
		closeTime.set(Calendar.SECOND, 0);
		long closeTimeStamp = closeTime.getTimeInMillis();
		closeTimeStamp = closeTimeStamp / 1000 * 1000;
		return  closeTimeStamp;
	}

	/**
	 * Each resource is nulled after it is freed, so a second call, for example a timeout after a
	 * result, only logs.
	 */
	public void release() {
		if (captchaDialog != null) {
			captchaDialog.dismiss();
			captchaDialog = null;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		Logger.log(logTag, "release...");
	}

	/**
	 * Hosts the page and its bridge handlers, and reaches the outer controller's captchaDialog and
	 * timer fields directly.
	 */
	public class CaptchaDialog extends AlertDialog implements View.OnClickListener {
		/**
		 * Token handed to the page once through getVCode and then cleared; whether it is empty at
		 * creation also picks the nonSense flag.
		 */
		private String pendingToken;
		private CaptchaCallback callback;

		public CaptchaDialog(Context context, int theme, String token, CaptchaCallback callback) {
			super(context, theme);
			this.pendingToken = token;
			this.callback = callback;
		}

		@Override
		public void onClick(View v) {

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			try {
				super.onCreate(savedInstanceState);
				setContentView(AuthUiUtils.getLayoutId(this.getContext(), "gy_pic_dialog"));
				BridgeWebView webView = (BridgeWebView) findViewById(AuthUiUtils.getIdResourceId(this.getContext(), "gy_pic_webview"));
				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.setDefaultHandler(new DefaultBridgeHandler());
				webView.registerHandler("getVCode", new BridgeHandler() {
					@Override
					public void handle(String data, BridgeResponse bridgeResponse) {
						try {
							if (!TextUtils.isEmpty(pendingToken)) {
								bridgeResponse.respond(pendingToken);
								pendingToken = "";
							}
						} catch (Exception e) {
							Logger.log(logTag, e.toString());
						}
					}
				});
				webView.registerHandler("ready", new BridgeHandler() {
					@Override
					public void handle(String data, BridgeResponse bridgeResponse) {
						try {
							if (callback != null) {
								callback.notifyPicReady(10016, "动画验证码准备工作完成");
							}
							// Shows the dialog that was hidden right after creation and stops the
							// timeout, so the 15-second failure no longer fires.
							captchaDialog.show();
							timer.cancel();
						} catch (Exception e) {
							Logger.log(logTag, e.toString());
						}
					}
				});
				webView.registerHandler("startCatchSensor", new BridgeHandler() {
					@Override
					public void handle(String data, BridgeResponse bridgeResponse) {
						try {
							JSONObject dataJson = new JSONObject(data);
							// A missing time reads as 0. The reply is success true, or success
							// false with the exception text when parsing or collection throws.
							int time = dataJson.optInt("time");
							GyAuthenticator.getInstance().collectSensorData(time);
							JSONObject resultJson = new JSONObject();
							resultJson.put("success", "true");
							bridgeResponse.respond(resultJson.toString());
						} catch (Exception e) {
							Logger.log(logTag, e.toString());
							try {
								JSONObject resultJson = new JSONObject();
								resultJson.put("success", "false");
								resultJson.put("message", e.toString());
								bridgeResponse.respond(resultJson.toString());
							} catch (Exception ex) {
								Logger.log(logTag, ex.toString());
							}
						}
					}
				});

				webView.registerHandler("getSensorInfo", new BridgeHandler() {
					@Override
					public void handle(String data, BridgeResponse bridgeResponse) {
						try {
							bridgeResponse.respond(GyAuthenticator.getInstance().getSensorDataJson());
						} catch (Exception e) {
							Logger.log(logTag, e.toString());
						}
					}
				});

				webView.registerHandler("getBaseInfo", new BridgeHandler() {
					@Override
					public void handle(String data, BridgeResponse bridgeResponse) {
						try {
							JSONObject resultJson = new JSONObject();
							resultJson.put("gyuid", GyRuntime.getGyuid());
							resultJson.put("businessId", GyRuntime.getCid());
							resultJson.put("appid", GyRuntime.getAppId());
							bridgeResponse.respond(resultJson.toString());
						} catch (Exception e) {
							Logger.log(e.toString());
						}
					}
				});

				webView.registerHandler("vertifyComplete", new BridgeHandler() {
					@Override
					public void handle(String data, BridgeResponse bridgeResponse) {
						try {
							JSONObject webResult = new JSONObject(data);
							// Only result 20000 is acted on; any other value, including the
							// default -1 when result is absent, leaves the dialog open and the
							// callback unnotified.
							int result = webResult.optInt("result", -1);
							String msg = webResult.optString("msg", "");
							JSONObject dataJson = webResult.optJSONObject("data");
							String token = dataJson.optString("validate","");
							if (result == 20000) {
								if (callback != null) {
									GYResponse response = GYResponse.obtain(true, 27001, msg);
									response.setValidate(token);

									if (GyRuntime.isInitialized()) {
										response.setGyuid(GyRuntime.getGyuid());
									}
									// When the callback's controller is this one, onSuccess
									// releases it, which dismisses the dialog and nulls
									// captchaDialog, so the check below then returns.
									callback.onSuccess(response);
								}
								if (captchaDialog == null)
									return;
								captchaDialog.dismiss();
							}
						} catch (Exception e) {
							Logger.log(e.toString());
						}
					}
				});

				webView.registerHandler("cancel", new BridgeHandler() {
					@Override
					public void handle(String data, BridgeResponse bridgeResponse) {
						try {
							if (captchaDialog == null)
								return;
							captchaDialog.dismiss();
							StatsReporter.report("10015");
							if (callback != null) {
								// With a CaptchaCallback holding this controller, this failure
								// also releases the controller and cancels the timer.
								callback.notifyFailed(10015, "");
							}
						} catch (Exception e) {
							Logger.log(e.toString());
						}
					}
				});

				String url = "";
				// 有token时 nonSense=1，否则 nonSense=0
				if (TextUtils.isEmpty(pendingToken)) {
					url = ServerManager.getServer("gy.as") + "/vcode/mobile/?nonSense=0&t=" + currentHourMillis() ;
				} else {
					url = ServerManager.getServer("gy.as") + "/vcode/mobile/?nonSense=1&t=" + currentHourMillis() ;
				}
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
				webView.loadUrl(url);
				Logger.log(logTag, "url>" + url);
			} catch (Exception e) {
				Logger.log(e.toString());
				handleError(e, callback);
			}
		}


		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key reports failure 10015 like the page's cancel, and the default key
			// handling still runs afterwards.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				StatsReporter.report("10015");
				if (callback != null) {
					callback.notifyFailed(10015, "");
				}
			}
			return super.onKeyDown(keyCode, event);
		}

	}

}
