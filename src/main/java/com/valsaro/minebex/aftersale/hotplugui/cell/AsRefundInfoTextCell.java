/*
 * Refund-info text cell reading one text plus three color strings from the fields map: text color,
 * background color and a second background color under sub_back_color, all passed on as raw
 * strings.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsRefundInfoTextCell extends AsItemCell {

    public AsRefundInfoTextCell(JsonObject data) {
        super(data);
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getSubBackColor() {
        return getStringValueFromFields("sub_back_color");
    }

    public String getText() {
        return getStringValueFromFields("text");
    }

}
