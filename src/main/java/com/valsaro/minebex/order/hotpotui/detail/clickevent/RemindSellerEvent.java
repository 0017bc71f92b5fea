/*
 * Toast click event reminding the seller to ship; each instance counts its getMessage calls.
 */
package com.valsaro.minebex.order.hotpotui.detail.clickevent;

import com.google.gson.JsonObject;

import com.valsaro.minebex.hbhotplugui.clickevent.ToastClickEvent;

/**
 * 通知商家发货事件。
 */
public final class RemindSellerEvent extends ToastClickEvent {

    private int remindCount = 0;

    public RemindSellerEvent(JsonObject data) {
        super(data);
    }

    @Override
    public final String getMessage() {
        // Calls one and two return the success text; from the third call on, the
        // too-many-reminders text is returned.
        remindCount++;
        if (remindCount > 2) {
            return "您提醒次数过多，稍后再提醒他吧！";
        }
        return "提醒卖家发货成功！";
    }
}
