/*
 * Reads four strings from the cell's JSON fields: two stacked texts under top_text and
 * bottom_text, and a left and a right icon. This class does no further parsing of them.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 订单详情【物流信息】
 */
public class OrderShipmentsCell extends ItemCell<Object> {
    public OrderShipmentsCell(JsonObject json) {
        super(json);
    }

    public String getTopText() {
        return getStringValueFromFields("top_text");
    }

    public String getBottomText() {
        return getStringValueFromFields("bottom_text");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }
}
