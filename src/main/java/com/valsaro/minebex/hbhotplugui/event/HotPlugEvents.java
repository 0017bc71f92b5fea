/*
 * Payload classes for hot-plug UI events; HotPlugAdapter posts ErrorEvent(true) on the default
 * EventBus when a row cannot be built or bound.
 */
package com.valsaro.minebex.hbhotplugui.event;

import com.valsaro.minebex.hbhotplugui.clickevent.ApiClickEvent;
import com.valsaro.minebex.model.CommonData;

/**
 * 光环推送更新UI相关事件
 */
public final class HotPlugEvents {

    /**
     * Fields are public and there is no constructor, so the sender fills them after creating the
     * event.
     */
    public static final class ClickEvent {
        public com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent target;
	public CommonData data;
    }

    /**
     * 点击事件
     */
    public static final class ItemEvent {

        public boolean handled;
        public ApiClickEvent target;
        public CommonData data;

        public ItemEvent(boolean handled, ApiClickEvent target, CommonData data) {
            this.handled = handled;
            this.target = target;
            this.data = data;
        }
    }

    /**
     * api请求结果
     */
    public static final class ResultEvent {
	/**
	 * Set directly by the sender, like ClickEvent.
	 */
	public boolean success;
	public String message;
    }

    /**
     * 获取数据结果
     */
    public static final class ErrorEvent {

        public boolean failed;

        public ErrorEvent(boolean failed) {
            this.failed = failed;
        }
    }
}
