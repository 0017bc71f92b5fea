/*
 * Holds an event with an unrecognized type, keeping that type string, and always reports itself
 * invalid so cells using it are not clickable.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;

public final class UnknownClickEvent extends ClickEvent {

	public String type;

	public UnknownClickEvent(JsonObject source) {
		super(source);
		type = source.get("type").getAsString();
	}

	@Override
	public final boolean isValid() {
		return false;
	}
}
