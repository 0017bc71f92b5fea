/*
 * Reads three strings, a left icon, left text and a right icon, each taken by key from the cell's
 * JSON fields with no conversion.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderSellerServiceCell extends ItemCell<Object> {
    public OrderSellerServiceCell(JsonObject json) {
        super(json);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }
}
