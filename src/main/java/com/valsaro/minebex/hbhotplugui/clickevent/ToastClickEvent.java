/*
 * Toast event whose message parameter is shown as is; it always reports itself valid, even with an
 * empty message.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;

/**
 * 弹toast的event
 */
public class ToastClickEvent extends ClickEvent {

	public ToastClickEvent(JsonObject source) {
		super(source);
	}

	public String getMessage(){
		return getParam("message");
	}

	@Override
	public final boolean isValid() {
		return true;
	}

}
