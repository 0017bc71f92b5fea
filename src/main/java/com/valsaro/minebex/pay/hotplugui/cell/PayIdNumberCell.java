/*
 * Wraps a JSON cell for an ID number preview, exposing its title and the username field through
 * inherited string field lookups.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 身份证预览
 */
public class PayIdNumberCell extends ItemCell<Object> {

    public PayIdNumberCell(JsonObject jsonObject){
        super(jsonObject);
    }

    public String getTitleText(){
        return getStringValueFromFields("title");
    }

    public String getName() {
        return getStringValueFromFields("username");
    }
}
