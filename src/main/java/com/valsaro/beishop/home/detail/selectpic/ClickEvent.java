package com.valsaro.beishop.home.detail.selectpic;

/**
 * 通知SelectPicActivity按钮被点击的事件
 */
public final class ClickEvent {

    /**
     * 被点击按钮的事件名称
     */
    public String eventName;

    /**
     * 构造函数
     * @param eventName 事件名称
     */
    public ClickEvent(String eventName) {
        // An empty or null name is not tracked.
        this.eventName = eventName;
    }
}
