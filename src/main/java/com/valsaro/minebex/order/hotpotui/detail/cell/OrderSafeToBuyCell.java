/*
 * Reads a cell whose left text comes from the detail_text key and whose right icon is a plain
 * string. Its left icon is parsed by Gson into an IconPromotion.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.IconPromotion;

/**
 * 订单详情【安心承诺】
 */
public class OrderSafeToBuyCell extends ItemCell<Object> {

    public OrderSafeToBuyCell(JsonObject json) {
        super(json);
    }

    public String getLeftText() {
        return getStringValueFromFields("detail_text");
    }

    public IconPromotion getLeftIcon() {
        JsonElement jsonElement = getFieldElement("left_icon");
        // A missing left_icon element gives null rather than an empty model; a present one is
        // parsed afresh on each call.
        if (jsonElement == null) {
            return null;
        }
        return new Gson().fromJson(jsonElement, IconPromotion.class);
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }


}
