/*
 * A cell whose single accessor, despite its title-style name, returns the text field of its JSON
 * fields.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayActivityContentCell extends ItemCell<Object> {

    public PayActivityContentCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText(){
        return getStringValueFromFields("text");
    }
}
