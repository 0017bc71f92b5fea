/*
 * Wraps a tip JSON cell, exposing only the title field as a string.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 提示单元
 */
public class PayTipCell extends ItemCell<Object> {

    public PayTipCell(JsonObject jsonObject){
        super(jsonObject);
    }

    public String getTitleText(){
        return getStringValueFromFields("title");
    }
}
