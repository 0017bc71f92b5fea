/*
 * Reads a payment row's left and right texts and its background colour, each from one fixed key of
 * the cell's JSON fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderPaymentCell extends ItemCell<Object> {
    public OrderPaymentCell(JsonObject fields) {
        super(fields);
    }

    public String getLeftText(){
        return getStringValueFromFields("left_text");
    }

    public String getRightText(){
        return getStringValueFromFields("right_text");
    }

    public String getBgColor(){
        return getStringValueFromFields("bg_color");
    }
}
