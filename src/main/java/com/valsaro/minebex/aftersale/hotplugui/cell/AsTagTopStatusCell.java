/*
 * Status cell exposing a title string and a description string, read from the title and desc keys
 * of the cell's fields.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagTopStatusCell extends AsItemCell {

    public AsTagTopStatusCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }

    public String getDescText() {
        return getStringValueFromFields("desc");
    }
}
