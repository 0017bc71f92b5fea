/*
 * Forwards console logs from a page to the weex debug console, but only while the debug server is
 * connectable. Arguments are joined with spaces, and JSON objects and arrays are pretty-printed
 * through Gson, falling back to their raw text if that fails. The level string is mapped to a
 * console level. The callback always finishes with no error and null data, even when nothing is
 * logged or logging fails.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.devtools.inspector.console.CLog;
import com.taobao.weex.devtools.inspector.protocol.module.Console;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调试服务可连接时，把页面传来的日志写到 weex 调试控制台
 */
public class HybridActionConsole implements HybridAction {

	@Override
	public void doAction(JSONObject jsonParams, WebView webView, Context context, HybridCallback callback) {
		if (WXEnvironment.sDebugServerConnectable && null != jsonParams) {
			try {
				String level = jsonParams.optString("level");
				JSONArray args = jsonParams.optJSONArray("args");
				// With args missing or empty, an empty message is still written at the chosen
				// level.
				String log = "";
				if (args != null && args.length() > 0) {
					for (int i = 0; i < args.length(); i++) {
						Object arg = args.opt(i);
						if (arg instanceof JSONObject) {
							try {
								// Each argument is followed by a space, so ["a", 1] becomes "a 1 "
								// with a trailing space.
								log += formatJSONObject(arg.toString()) + " ";
							} catch (Exception e) {
								log += arg.toString() + " ";
							}
						} else if (arg instanceof JSONArray) {
							try {
								log += formatJSONArray(arg.toString()) + " ";
							} catch (Exception e) {
								log += arg.toString() + " ";
							}
						} else {
							// Other values are appended via string concatenation, so
							// JSONObject.NULL, for instance, appears as "null".
							log += arg + " ";
						}
					}
				}
				CLog.writeToConsole(getLevel(level), Console.MessageSource.JAVASCRIPT, log);
			} catch (Exception e) {
				e.printStackTrace();
				// A failure outside the per-argument formatting shows a toast, and the callback
				// below still runs.
				Toast.makeText(context, "客户端解析失败，检查对象是否有循环引用等问题", Toast.LENGTH_SHORT).show();
			}
		}
		callback.actionDidFinish(null, null);
	}

	private Console.MessageLevel getLevel(String s) {
		// An unknown or empty level, such as "info" or a missing "level", falls through to DEBUG.
		switch (s) {
			case "log":
				return Console.MessageLevel.LOG;
			case "warning":
				return Console.MessageLevel.WARNING;
			case "error":
				return Console.MessageLevel.ERROR;
		}
		return Console.MessageLevel.DEBUG;
	}

	private String formatJSONObject(String jsonObjectStr) {
		// The compact JSON text is parsed again with Gson only so it can be pretty-printed.
		// getAsJsonObject throws if the text is not an object, and the caller catches that.
		JsonObject jsonObject = new JsonParser().parse(jsonObjectStr).getAsJsonObject();
		return new GsonBuilder()
				.setPrettyPrinting()
				.create().toJson(jsonObject);
	}

	private String formatJSONArray(String jsonString) {
		// Same as formatJSONObject, but for arrays.
		JsonArray jsonArray = new JsonParser().parse(jsonString).getAsJsonArray();
		return new GsonBuilder()
				.setPrettyPrinting()
				.create().toJson(jsonArray);
	}
}
