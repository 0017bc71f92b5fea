/*
 * Deprecated header row whose order time is read from the "left_title" field.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

@Deprecated
public class OrderHeaderCell extends ItemCell<Object> {
    public OrderHeaderCell(JsonObject data) {
        super(data);
    }

    public String getOrderTime(){
        return getStringValueFromFields("left_title");
    }
}
