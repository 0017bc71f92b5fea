/*
 * Open event whose target parameter is the URL; getUrl appends every other parameter as a query
 * string, joining with & when the target already contains ? and with ? otherwise, e.g. target
 * /p?a=1 plus id 5 gives /p?a=1&id=5.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public final class OpenClickEvent extends ClickEvent {

	public OpenClickEvent(JsonObject source) {
		super(source);
	}

	@Override
	public final boolean isValid() {
		return TextUtils.isEmpty(getParam("target")) == false;
	}

	public final String getUrl() {
		String url = getParam("target");
		String params = buildQuery("target");
		if (TextUtils.isEmpty(params) == false) {
			if (url.contains("?")) {
				url += "&" + params;
			} else {
				url += "?" + params;
			}
		}
		return url;
	}
}
