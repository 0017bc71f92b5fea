/*
 * Closes the hosting Activity when a page asks, optionally without the exit animation. It acts
 * only when the context is an Activity, and the page's callback is never invoked.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

/**
 * 关闭本页。
 *
 * 参数：
 * {
 * 		animated: 0/1 默认为是 可选
 * }
 *
 * 回调结果:
 * 执行结果无回调
 */
public class HybridActionCloseDialog implements HybridAction {

	@Override
	public void doAction(JSONObject jsonParams, WebView webView, Context context, HybridCallback callback) {
		if(context instanceof Activity) {
			int animated = 1;
			if(jsonParams != null && jsonParams.has("animated")) {
				// optInt yields 0 for a value that is not a number, so any value but 1 turns the
				// animation off.
				animated = jsonParams.optInt("animated");
			}
			Activity activity = (Activity)context;
			activity.finish();
			if(animated!=1) {
				// Called right after finish(); passing 0 and 0 suppresses the exit transition.
				activity.overridePendingTransition(0, 0);
			}
		}
	}
}
