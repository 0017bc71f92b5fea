/*
 * Shows a two-button confirm dialog with a title and message supplied by the page, and reports
 * "ok" or "cancel" depending on the button pressed. Title and message are required, and the button
 * labels fall back to defaults when they are not given.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.beishop.bdbase.BeidianUtils;

import org.json.JSONObject;

/**
 * 弹确认窗口。
 * 参数：
 * {
 * 		title: '提升', //必选
 * 		message: '需要升级新版本，才能拥有该功能~', //必选
 * 		cancelTitle:  '稍后再说', //可选，默认'取消'
 * 		okTitle: '立即更新' //可选，默认'确定'
 * }
 * 回调结果:
 * 结果赋值给data："cancel" 或者 "ok"
 */
public class HybridActionConfirm implements HybridAction {

	@Override
	public void doAction(JSONObject jsonParams, WebView webView, final Context context, final HybridCallback callback) {
		if (context != null && context instanceof Activity) {
			// A dead Activity gets no dialog and no callback.
			if (BeidianUtils.isActivityDead((Activity) context)) {
				return;
			}
		}

		String title = jsonParams.optString("title");
		if (TextUtils.isEmpty(title)) {
			// optString gives "" for a missing key, so an absent title and an empty title both
			// fail here, before any dialog is built.
			callback.actionDidFinish(HybridActionError.getInvalidParamError("title"), null);
			return;
		}
		String message = jsonParams.optString("message");
		if (TextUtils.isEmpty(message)) {
			callback.actionDidFinish(HybridActionError.getInvalidParamError("message"), null);
			return;
		}
		String cancelTitle = jsonParams.optString("cancelTitle");
		// A missing or empty cancelTitle becomes "取消", and likewise okTitle becomes "确定" below.
		cancelTitle = TextUtils.isEmpty(cancelTitle) ? "取消" : cancelTitle;
		String okTitle = jsonParams.optString("okTitle");
		okTitle = TextUtils.isEmpty(okTitle) ? "确定" : okTitle;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				// The callback fires only from a button; dismissing the dialog another way, such
				// as with the back key, reaches neither listener, so no result is sent.
				callback.actionDidFinish(null, "cancel");
			}
		});
		builder.setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				callback.actionDidFinish(null, "ok");
			}
		});
		// The method returns at once; the result arrives later from a click listener.
		builder.show();
	}

}
