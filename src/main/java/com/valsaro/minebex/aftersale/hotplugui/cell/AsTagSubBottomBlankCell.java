/*
 * Blank cell with two color getters. It reads the same sub_back_color and back_color keys as
 * AsTagSubBlankCell, under different getter names.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubBottomBlankCell extends AsItemCell {

    public AsTagSubBottomBlankCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getSubBlankColor() { return getStringValueFromFields("sub_back_color"); }
    public String getBackColor() { return getStringValueFromFields("back_color"); }


}
