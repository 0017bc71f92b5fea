/*
 * Reads the icon, text and text colour that report the result of an address change, each from one
 * fixed key of the cell's JSON fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderChangeAdressResultCell extends ItemCell<Object> {
    public OrderChangeAdressResultCell(JsonObject fields) {
        super(fields);
    }

    public String getIcon(){
        return getStringValueFromFields("icon");
    }

    public String getText(){
        return getStringValueFromFields("text");
    }

    public String getTextColor(){
        return getStringValueFromFields("text_color");
    }
}
