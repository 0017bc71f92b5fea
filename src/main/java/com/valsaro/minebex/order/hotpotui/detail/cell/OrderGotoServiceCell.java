/*
 * Reads the label and the left and right icons of a go-to-service row, each from one fixed key of
 * the cell's JSON fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderGotoServiceCell extends ItemCell<Object> {
    public OrderGotoServiceCell(JsonObject fields) {
        super(fields);
    }

    public String getLeftText(){
        return getStringValueFromFields("left_text");
    }

    public String getLeftIcon(){
        return getStringValueFromFields("left_icon");
    }

    public String getRightIcon(){
        return getStringValueFromFields("right_icon");
    }
}
