/*
 * A cell that exposes one string, read from the text field of its JSON fields, as its title.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayActivityTitleCell extends ItemCell<Object>{

    public PayActivityTitleCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText(){
        return getStringValueFromFields("text");
    }
}
