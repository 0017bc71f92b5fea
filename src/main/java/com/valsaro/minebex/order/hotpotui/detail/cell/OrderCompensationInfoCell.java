/*
 * Reads the left and right texts of a compensation-info row, each from one fixed key of the cell's
 * JSON fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderCompensationInfoCell extends ItemCell<Object> {
    public OrderCompensationInfoCell(JsonObject fields) {
        super(fields);
    }

    public String getLeftText(){
        return getStringValueFromFields("left_text");
    }

    public String getRightText(){
        return getStringValueFromFields("right_text");
    }
}
