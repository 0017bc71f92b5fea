/*
 * Turns on pull-to-refresh on the host screen when the context is a WebViewHost and replies with
 * no error; any other context gets the failed error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.WebViewHost;

import org.json.JSONObject;

public class HybridActionEnablePullToRefresh implements HybridAction {
	@Override
	public void doAction(JSONObject request, WebView webView, Context context, HybridCallback callback) {
		if (context instanceof WebViewHost) {
			((WebViewHost) context).enablePullToRefresh();
			callback.actionDidFinish(null, null);
		} else {
			callback.actionDidFinish(HybridActionError.getFailedError(), null);
		}
	}
}
