/*
 * Holds a HotPlugEvents.ItemEvent click handler in a public field that the constructor sets and
 * callers can reassign.
 */
package com.valsaro.minebex.order.params;

import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;

/**
 * 持有点击事件处理器
 */
public final class ClickHandlerHolder {

    public HotPlugEvents.ItemEvent clickListener;

    public ClickHandlerHolder(HotPlugEvents.ItemEvent clickListener) {
        this.clickListener = clickListener;
    }

}
