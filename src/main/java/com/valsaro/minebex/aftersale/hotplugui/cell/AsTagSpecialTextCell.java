/*
 * Uses the same text1, special_text and text2 layout as the special-color cell, but with one text
 * color for all parts, plus a background color and a target, each read as a string from the fields
 * map picked by AsItemCell.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSpecialTextCell extends AsItemCell {

    public AsTagSpecialTextCell(JsonObject data) {
        super(data);
    }

    public String getText1() {
        return getStringValueFromFields("text1");
    }

    public String getSpecialText() {
        return getStringValueFromFields("special_text");
    }

    public String getText2() {
        return getStringValueFromFields("text2");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getTarget() {
        return getStringValueFromFields("target");
    }
}
