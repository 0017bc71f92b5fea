/*
 * An invoice row cell with plain left text and a left text color, plus a right side that Gson maps
 * into order button data.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.order.model.OrderButtonData;

public class OrderDetailInvoiceBtnCell extends ItemCell<Object> {

    public OrderDetailInvoiceBtnCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftText(){
        return getStringValueFromFields("left_text");
    }

    public int getLeftTextColor(){
        return getIntValueFromFields("left_text_color");
    }

    /**
     * The field lookup runs outside the try block, so only mapping failures are caught and turned
     * into null.
     */
    public OrderButtonData getRightText(){
        JsonObject jsonObject = getJsonObjectFromFields("right_text");
        try {
            return new Gson().fromJson(jsonObject, OrderButtonData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
