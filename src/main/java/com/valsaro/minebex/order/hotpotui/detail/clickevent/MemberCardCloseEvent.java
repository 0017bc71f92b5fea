/*
 * Describes the confirm dialog for turning off the member card: fixed message and button labels, a
 * null cancel action, and a confirm step that posts this event on the default EventBus. Building
 * an instance also posts a MemberCardToggleEvent carrying the negation of memberEnabled, so
 * subscribers hear of the toggle as soon as the event exists, before any button is pressed.
 */
package com.valsaro.minebex.order.hotpotui.detail.clickevent;

import com.google.gson.JsonObject;

import com.valsaro.minebex.hbhotplugui.clickevent.AlertClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import de.greenrobot.event.EventBus;

/**
 * 关闭会员卡点击事件。
 */
public final class MemberCardCloseEvent extends AlertClickEvent {
    /**
     * Passed in by the caller; the toggle event posted from the constructor carries its opposite,
     * so true here yields enabled=false.
     */
    public final boolean memberEnabled;
    public final String tipText;

    public MemberCardCloseEvent(JsonObject data, boolean memberEnabled, String tipText) {
        super(data);
        this.memberEnabled = memberEnabled;
        this.tipText = tipText;
        // 发布toggle event
        EventBus.getDefault().post(new MemberCardToggleEvent(!memberEnabled));
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final String getMessage() {
        return "确定要关闭会员卡吗?\n关闭后将不能享受折扣了哦～";
    }

    @Override
    public final String getCancelText() {
        return "取消";
    }

    @Override
    public final ClickEvent getCancelEvent() {
        // 没有取消操作
        return null;
    }

    @Override
    public final String getConfirmText() {
        return "确认";
    }

    @Override
    public final ClickEvent getConfirmEvent() {
        // 发布自身事件
        EventBus.getDefault().post(this);
        return null;
    }

    /**
     * Toggle会员卡。
     */
    public static final class MemberCardToggleEvent {
        public final boolean enabled;

        public MemberCardToggleEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
