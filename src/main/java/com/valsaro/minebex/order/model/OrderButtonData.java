/*
 * Describes a button in the order detail view and maps its action JSON to a click handler.
 * getClickAction checks the action type against three order-specific cases, then a pay_retainage
 * post action, and finally falls back to ClickEventFactory. Unlike OrderButton it has no
 * remind_shipping case, so that type goes to the factory here.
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
import com.valsaro.minebex.order.hotpotui.detail.clickevent.CountedClickEvent;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.NoOpClickEvent;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.QuietClickEvent;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.SilentClickEvent;

/**
 * 订单详情-按钮
 */
public class OrderButtonData extends MineBexBaseModel {
    public static final String BTN_STYLE_HIGHLIGHT = "highlight";
    public static final String PAY_RETAINAGE = "pay_retainage";
    public static final String POST_TYPE = "post";

    @Expose
    @SerializedName("text")
    public String mBtnTitle;
    @Expose
    @SerializedName("gmt_payed_end")
    public int mGmtCountDown;//在待付款状态下，到期的付款剩余时间
    @Expose
    @SerializedName("style")
    public String mBtnStyle;
    @Expose
    @SerializedName("action")
    public JsonObject mActionJsonObject;//按钮额外的信息
    /**
     * Kept from the post key but not read by getClickAction, which works only from
     * mActionJsonObject.
     */
    @SerializedName("post")
    public JsonObject post;

    /**
     * Returns null when the action lacks a type key.
     */
    public ClickEvent getClickAction(){
        if(!JsonUtils.hasKey(mActionJsonObject, "type")){
            return null;
        }

        String type = mActionJsonObject.get("type").getAsString();

        if(TextUtils.equals(type, "apply_refund")){
            return new NoOpClickEvent(mActionJsonObject);
        }
        if(TextUtils.equals(type, "order_share")){
            return new SilentClickEvent(mActionJsonObject);
        }
        if(TextUtils.equals(type, "remind_ship_receive")){
            return new QuietClickEvent(mActionJsonObject);
        }

        // Reached only for types other than the three above; the type check repeats the earlier
        // one. Example: an action with name pay_retainage and type post yields a CountedClickEvent
        // built with the argument 1, while type post with any other name goes to the factory.
        if(JsonUtils.hasKey(mActionJsonObject, "name") && JsonUtils.hasKey(mActionJsonObject, "type")) {
            String name = mActionJsonObject.get("name").getAsString();
            String actionType = mActionJsonObject.get("type").getAsString();
            if (TextUtils.equals(name, PAY_RETAINAGE) && TextUtils.equals(actionType, POST_TYPE)){
                return new CountedClickEvent(mActionJsonObject, 1);
            }
        }

        return ClickEventFactory.create(mActionJsonObject);
    }
}
