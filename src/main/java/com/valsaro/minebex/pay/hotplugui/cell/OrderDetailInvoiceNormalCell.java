/*
 * An invoice row cell that returns its left text, left text color and right text directly from the
 * server JSON fields, with no mapping or defaults of its own.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderDetailInvoiceNormalCell extends ItemCell<Object> {

    public OrderDetailInvoiceNormalCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftText(){
        return getStringValueFromFields("left_text");
    }

    public int getLeftTextColor(){
        return getIntValueFromFields("left_text_color");
    }

    public String getRightText(){
        return getStringValueFromFields("right_text");
    }
}
