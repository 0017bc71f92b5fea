/*
 * Blank cell exposing just two color strings, read from the sub_back_color and back_color keys of
 * its fields.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubBlankCell extends AsItemCell {

    public AsTagSubBlankCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Same key that the other sub cells return as getSubBackColor.
     */
    public String getTagSubBlankColor() { return getStringValueFromFields("sub_back_color"); }
    public String getBackColor() { return getStringValueFromFields("back_color"); }


}
