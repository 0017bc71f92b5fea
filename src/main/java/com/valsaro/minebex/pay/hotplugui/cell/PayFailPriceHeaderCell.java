/*
 * A cell whose only accessor returns the title string from its JSON fields.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayFailPriceHeaderCell extends ItemCell<Object>{

    public PayFailPriceHeaderCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText(){
        return getStringValueFromFields("title");
    }
}
