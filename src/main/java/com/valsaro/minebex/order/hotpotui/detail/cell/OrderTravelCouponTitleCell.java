/*
 * Reads a single string from the left_text field of the cell's JSON; the class exposes nothing
 * else.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderTravelCouponTitleCell extends ItemCell<Object> {
    public OrderTravelCouponTitleCell(JsonObject json) {
        super(json);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }
}
