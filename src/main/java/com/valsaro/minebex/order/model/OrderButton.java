/*
 * Describes a button on an order page and turns its action JSON into a click handler.
 * getClickAction reads the action's type, picks an order-specific event for four known types, and
 * otherwise hands the whole action to ClickEventFactory.
 */
package com.valsaro.minebex.order.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.NoOpClickEvent;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.QuietClickEvent;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.RemindSellerEvent;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.SilentClickEvent;

/**
 * 按钮跳转实体
 */
public class OrderButton extends MineBexBaseModel {
    public String text;// 按钮标题
    public String style;// 按钮风格，若为highlight则为强调式
    public JsonObject action;// 按钮动作
    @Expose
    @SerializedName("gmt_payed_end")
    public int mGmtCountDown;// 待付款订单的倒计时

    /**
     * Returns null when the action has no type key, so callers must handle a button without a
     * handler. For example type remind_shipping gives a RemindSellerEvent, while an unlisted type
     * such as open_url goes to the factory with the whole action object.
     */
    public ClickEvent getClickAction(){
        if(!JsonUtils.hasKey(action, "type")){
            return null;
        }

        String type = action.get("type").getAsString();

        if(TextUtils.equals(type, "apply_refund")){
            return new NoOpClickEvent(action);
        }
        if(TextUtils.equals(type, "order_share")){
            return new SilentClickEvent(action);
        }
        if(TextUtils.equals(type, "remind_shipping")){
            return new RemindSellerEvent(action);
        }
        if(TextUtils.equals(type, "remind_ship_receive")){
            return new QuietClickEvent(action);
        }

        return ClickEventFactory.create(action);
    }
}
