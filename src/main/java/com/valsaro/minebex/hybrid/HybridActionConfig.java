/*
 * Lets a page check which bridge actions this client supports. Each key of jsApiList is looked up
 * through HybridBridge, and the names found are returned as an array. The first unsupported name
 * marked "required" stops the scan and shows an upgrade dialog instead of calling back. Either
 * dialog button finishes the Activity, and the positive one also starts an update first.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.beishop.bdbase.BeidianUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查客户端能力<br />
 * <p>参数：<br />
 * {<br />
 * 		jsApiList: {<br />
 * 			'pick_address': 'required',<br />
 * 			…………<br />
 * 		}<br />
 * }<br />
 * <p>回调结果:<br />
 * <p>赋值给data的json格式：<br />
 * ['pick_address', ..., 'clipboard']
 * 或者缺少标为 required 的能力时弹框提示用户升级
 */
public class HybridActionConfig implements HybridAction {

	@Override
	public void doAction(JSONObject jsonParams, WebView webView, final Context context, HybridCallback callback) {
		if (context != null && context instanceof Activity) {
			// A dead Activity gets no dialog and no callback.
			if (BeidianUtils.isActivityDead((Activity) context)) {
				return;
			}
		}

		try {
			// If jsApiList is missing or is not an object, a JSONException is thrown and the page
			// gets the failed error.
			JSONObject jsonList = jsonParams.getJSONObject("jsApiList");
			JSONArray jsonArray = new JSONArray();
			Iterator<String> keys = jsonList.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (HybridBridge.findActionClass(key) != null) {
					jsonArray.put(key);
				} else {
					// The value is read only for unsupported keys. For example
					// {"pick_address":"required"} with no matching action triggers the dialog,
					// while "optional" just leaves the name out of the array.
					String state = jsonList.getString(key);
					if ("required".equals(state)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("提升");
						builder.setMessage("需要升级新版本，才能拥有该功能~");
						builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								((Activity)context).finish();
							}
						});
						builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								// The update is requested before the page is closed.
								HBUpdateAgent.getInstance().update();
								((Activity)context).finish();
							}
						});
						builder.show();
						// Returns without a callback, so the page receives neither the list nor an
						// error, and keys after this one are not checked.
						return;
					}
				}
			}
			// Reached only when no unsupported key was marked "required".
			callback.actionDidFinish(null, jsonArray);
		} catch (JSONException e) {
			callback.actionDidFinish(HybridActionError.getFailedError(), null);
		}
	}

}
