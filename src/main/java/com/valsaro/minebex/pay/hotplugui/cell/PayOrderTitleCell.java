/*
 * Wraps an order title JSON cell, exposing only the title field as a string.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayOrderTitleCell extends ItemCell<Object> {

    public PayOrderTitleCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText(){
        return getStringValueFromFields("title");
    }
}
