/*
 * Line cell exposing only colors: the line color, the background and the sub background. Each is
 * read as a string by key from the cell's fields.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubLineCell extends AsItemCell {

    public AsTagSubLineCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLineColor() { return getStringValueFromFields("line_color"); }
    public String getBackColor() { return getStringValueFromFields("back_color"); }
    public String getSubBackColor() { return getStringValueFromFields("sub_back_color"); }
}
