/*
 * Copies the string the page supplies as "data" to the clipboard, trimmed, and reports true. A
 * missing "data" key reports an invalid-param error naming "data".
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.ClipboardManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复制到剪贴板<br />
 * 参数：<br />
 * 1、{data : <string>}
 */
public class HybridActionCopy implements HybridAction {

	@Override
	public void doAction(JSONObject jsonParams, WebView webView, Context context, HybridCallback callback) {
		try {
			String text = jsonParams.getString("data");
			ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
			if(clipboard != null) {
				// trim drops leading and trailing whitespace, so "  code1 " is stored as "code1".
				clipboard.setText(text.trim());
			}
			// true is sent even when no clipboard service was returned and nothing was copied.
			callback.actionDidFinish(null, true);
		} catch (JSONException e) {
			callback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
		}
	}
}
