/*
 * Evaluation-check cell with a left and a right half, each with text, image and text color, plus a
 * shared background color and an order id, all read as strings from the fields map.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagEvaluationCheckCell extends AsItemCell {
    public AsTagEvaluationCheckCell(JsonObject data) {
        super(data);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getLeftImage() {
        return getStringValueFromFields("left_image");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getRightImage() {
        return getStringValueFromFields("right_image");
    }

    public String getRightTextColor() {
        return getStringValueFromFields("right_text_color");
    }

    public String getLeftTextColor() {
        return getStringValueFromFields("left_text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    /**
     * The order id is stored under the short key orid.
     */
    public String getOrderId() {
        return getStringValueFromFields("orid");
    }
}
