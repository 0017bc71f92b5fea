/*
 * Reads the brand title text and its colour, each taken from one fixed key of the cell's JSON
 * fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderBrandTitleCell extends ItemCell<Object> {
    public OrderBrandTitleCell(JsonObject fields) {
        super(fields);
    }

    public String getLeftText(){
        return getStringValueFromFields("left_text");
    }

    /**
     * The colour comes from the plain color key.
     */
    public String getLeftTextColor(){
        return getStringValueFromFields("color");
    }
}
