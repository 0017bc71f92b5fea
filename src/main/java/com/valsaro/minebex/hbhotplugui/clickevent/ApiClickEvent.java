/*
 * Click event that calls a server API: the method parameter names the API, and httpMethod is 0 for
 * get or 1 for post as set by ClickEventFactory. getSuccessEvent parses success_action anew on
 * each call and returns null when it is absent or lacks a type.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class ApiClickEvent extends ClickEvent {

	public int httpMethod;

	public ApiClickEvent(JsonObject source, int method) {
		super(source);
		httpMethod = method;
	}

	@Override
	public final boolean isValid() {
		return TextUtils.isEmpty(getParam("method")) == false;
	}

	public final ClickEvent getSuccessEvent() {
		return ClickEventFactory.create(successAction);
	}
}
