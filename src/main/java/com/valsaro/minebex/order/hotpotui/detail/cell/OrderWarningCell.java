/*
 * Reads a line's text, its text colour and its background colour as strings from the cell's
 * fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderWarningCell extends ItemCell<Object> {
    public OrderWarningCell(JsonObject json) {
        super(json);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    /**
     * The text colour is stored under the plain key color, not under a left_text key.
     */
    public String getLeftTextColor() {
        return getStringValueFromFields("color");
    }

    public String getBgColor() {
        return getStringValueFromFields("bg_color");
    }

}
