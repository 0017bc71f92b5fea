/*
 * Line cell returning a title, a line color and a background color as strings from the fields map;
 * each getter is a single key lookup.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagLineCell extends AsItemCell {

    public AsTagLineCell(JsonObject data) {
        super(data);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getLineColor() {
        return getStringValueFromFields("line_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
