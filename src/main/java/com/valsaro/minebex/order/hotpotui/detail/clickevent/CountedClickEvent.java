/*
 * Wraps an order-detail click payload and an integer method code, passing both unchanged to
 * ApiClickEvent.
 */
package com.valsaro.minebex.order.hotpotui.detail.clickevent;

import com.google.gson.JsonObject;

import com.valsaro.minebex.hbhotplugui.clickevent.ApiClickEvent;

public final class CountedClickEvent extends ApiClickEvent {

    public CountedClickEvent(JsonObject data, int method) {
        super(data, method);
    }
}
