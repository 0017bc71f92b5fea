/*
 * Holds the data for a quantity picker: the current and maximum value, a cart id, and raw JSON for
 * the plus and minus actions. The action objects stay as JsonObject until a getter asks
 * ClickEventFactory to build a ClickEvent from them.
 */
package com.valsaro.minebex.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;

/**
 * 加减商品数量组件的数据
 */
public class NumPickerCtrlData extends MineBexBaseModel {
    @Expose
    @SerializedName("value")
    public int mValue; // 商品数量

    @Expose
    @SerializedName("max_value")
    public int mMaxValue;

    @Expose
    @SerializedName("plus_action")
    public JsonObject mPlusActionJsonObject;

    @Expose
    @SerializedName("minus_action")
    public JsonObject mMinusActionJsonObject;

    @Expose
    @SerializedName("cart_id")
    public long cartId;

    /**
     * Calls ClickEventFactory on every request, and the result is not stored here, so callers that
     * need the same event repeatedly should keep it themselves.
     */
    public ClickEvent getMinusClickAction() {
        return ClickEventFactory.create(mMinusActionJsonObject);
    }

    public ClickEvent getPlusClickAction() {
        return ClickEventFactory.create(mPlusActionJsonObject);
    }
}
