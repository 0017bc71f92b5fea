/*
 * Middle blank cell whose only accessor returns the back_color string from the fields map that
 * AsItemCell selected.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagMiddleBlankCell extends AsItemCell {

    public AsTagMiddleBlankCell(JsonObject data) {
        super(data);
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
