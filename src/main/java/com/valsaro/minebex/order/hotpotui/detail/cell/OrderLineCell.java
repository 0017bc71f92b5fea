/*
 * Describes a divider line: a colour, a height and the left and right margins, all read from the
 * cell's JSON fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderLineCell extends ItemCell<Object> {
    public OrderLineCell(JsonObject fields) {
        super(fields);
    }

    public String getColor(){
        return getStringValueFromFields("color");
    }

    /**
     * The height arrives as the string under high. A value such as "1.5" gives 1.5f, while a
     * missing or non-numeric value throws inside the try and gives 0.
     */
    public float getHeight(){
        String high = getStringValueFromFields("high");
        try {
            return Float.parseFloat(high);
        } catch (Exception e) {

        }
        return 0;
    }

    public String getMarginLeft(){
        return getStringValueFromFields("margin_left");
    }

    public String getMarginRight(){
        return getStringValueFromFields("margin_right");
    }
}
