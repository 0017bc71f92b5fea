/*
 * Text cell built from text1, a highlighted special_text and text2, with separate colors for the
 * normal and special parts, a background color and a target. Every value is a plain string lookup
 * in the fields map and returns whatever getStringValueFromFields gives for an absent key.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSpecialColorTextCell extends AsItemCell {

    public AsTagSpecialColorTextCell(JsonObject data) {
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

    public String getSpecialTextColor() {
        return getStringValueFromFields("special_text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getTarget() {
        return getStringValueFromFields("target");
    }

}
