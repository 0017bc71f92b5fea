/*
 * Wraps an order product JSON cell, exposing its title and parsing the stepper object into
 * NumPickerCtrlData through JsonUtils.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.NumPickerCtrlData;

/**
 *订单产品
 */
public class PayPdtNumCell extends ItemCell<Object> {

    public PayPdtNumCell(JsonObject jsonObject){
        super(jsonObject);
    }

    public String getTitleText(){
        return getStringValueFromFields("title");
    }

    public NumPickerCtrlData getNumPickerActionData() {
        // The stepper object from the fields helper is handed unchanged to JsonUtils.parse on
        // every call.
        return JsonUtils.parse(getJsonObjectFromFields("stepper"), NumPickerCtrlData.class);
    }
}
