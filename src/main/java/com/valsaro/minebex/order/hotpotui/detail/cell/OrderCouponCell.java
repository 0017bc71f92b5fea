/*
 * Reads a coupon row from the cell's JSON fields: a left label, a tip icon, the tip text and a
 * right text, each under its own key.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderCouponCell extends ItemCell<Object> {
    public OrderCouponCell(JsonObject fields) {
        super(fields);
    }

    public String getLeftText(){
        return getStringValueFromFields("left_text");
    }

    public String getTipIcon(){
        return getStringValueFromFields("tip_icon");
    }

    public String getTipText(){
        return getStringValueFromFields("tip_text");
    }

    public String getRightText(){
        return getStringValueFromFields("right_text");
    }
}
