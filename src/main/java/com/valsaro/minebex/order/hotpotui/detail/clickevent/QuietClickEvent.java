/*
 * Click event built from a JSON payload whose isValid check returns false for every payload it is
 * given.
 */
package com.valsaro.minebex.order.hotpotui.detail.clickevent;

import com.google.gson.JsonObject;

import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;

public final class QuietClickEvent extends ClickEvent {

    public QuietClickEvent(JsonObject data) {
        super(data);
    }

    @Override
    public final boolean isValid() {
        return false;
    }
}
