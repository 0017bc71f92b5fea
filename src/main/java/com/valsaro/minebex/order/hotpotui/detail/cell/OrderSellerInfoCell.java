/*
 * Reads a two-sided row: left text and image, right text and icon. It also reads an integer from
 * right_area_visible.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 订单详情【卖家信息】
 */
public class OrderSellerInfoCell extends ItemCell<Object> {
    public OrderSellerInfoCell(JsonObject json) {
        super(json);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getLeftImg() {
        return getStringValueFromFields("left_img");
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }

    /**
     * The integer is returned unchanged and is not mapped to a boolean here; interpreting its
     * values is left to the caller.
     */
    public int getRightAreaVisible() {
        return getIntValueFromFields("right_area_visible");
    }

}
