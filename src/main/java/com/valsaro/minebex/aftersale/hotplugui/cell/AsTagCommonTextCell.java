/*
 * Common text cell reading a title with its text color and background color as strings from the
 * fields map; no value is converted here.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagCommonTextCell extends AsItemCell {

    public AsTagCommonTextCell(JsonObject data) {
        super(data);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }


    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

}
