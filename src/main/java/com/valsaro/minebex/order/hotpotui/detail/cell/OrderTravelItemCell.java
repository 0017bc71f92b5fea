/*
 * Reads a left and a right string from the left_text and right_text fields, the two texts of one
 * row, taken from the cell's JSON without conversion.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderTravelItemCell extends ItemCell<Object> {

    public OrderTravelItemCell(JsonObject json) {
        super(json);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }
}
