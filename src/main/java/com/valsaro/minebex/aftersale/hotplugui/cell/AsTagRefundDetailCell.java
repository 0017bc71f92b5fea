/*
 * Refund-detail row with left text, right text and a right text color, read from the fields map.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagRefundDetailCell extends AsItemCell {
    public AsTagRefundDetailCell(JsonObject data) {
        super(data);
    }
    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }
    public String getRightText() {
        return getStringValueFromFields("right_text");
    }
    /**
     * The key is right_color, not right_text_color as in the evaluation-check cell.
     */
    public String getRightTextColor() {
        return getStringValueFromFields("right_color");
    }
}
