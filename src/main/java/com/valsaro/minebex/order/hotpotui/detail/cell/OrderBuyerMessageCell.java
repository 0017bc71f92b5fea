/*
 * Gives the buyer-message cell its left and right texts and a colour for each, every value read
 * from one fixed key of the cell's JSON fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderBuyerMessageCell extends ItemCell<Object> {
    public OrderBuyerMessageCell(JsonObject fields) {
        super(fields);
    }

    public String getLeftText(){
        return getStringValueFromFields("left_text");
    }

    public String getLeftTextColor(){
        return getStringValueFromFields("left_text_color");
    }

    public String getRightText(){
        return getStringValueFromFields("right_text");
    }

    public String getRightTextColor(){
        return getStringValueFromFields("right_text_color");
    }
}
