/*
 * Separator cell: color and both margins are read as strings, while height alone goes through
 * getIntValueFromFields, so the margins reach callers unconverted but height arrives as an int.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsSeparatorCell extends AsItemCell {

    public AsSeparatorCell(JsonObject data) {
        super(data);
    }

    public String getColor() {
        return getStringValueFromFields("color");
    }

    public String getLeftMargin() {
        return getStringValueFromFields("left_margin");
    }

    public String getRightMargin() {
        return getStringValueFromFields("right_margin");
    }

    public int getHeight() {
        return getIntValueFromFields("height");
    }

}
