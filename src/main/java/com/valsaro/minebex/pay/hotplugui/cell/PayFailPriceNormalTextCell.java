/*
 * Wraps a JSON cell whose only exposed value is its title text, read from the title field through
 * the inherited field helpers.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 普通文本单元
 */
public class PayFailPriceNormalTextCell extends ItemCell<Object> {

    public PayFailPriceNormalTextCell(JsonObject jsonObject){
        super(jsonObject);
    }

    public String getTitleText(){
        return getStringValueFromFields("title");
    }
}
