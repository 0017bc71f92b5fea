/*
 * Text row that exposes one text value plus text, background and sub background colors. Each is
 * the raw string stored under its key in the cell's fields.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubInfoTextCell extends AsItemCell {

    public AsTagSubInfoTextCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getText() { return getStringValueFromFields("text"); }
    public String getTextColor() { return getStringValueFromFields("text_color"); }
    public String getBackColor() { return getStringValueFromFields("back_color"); }
    public String getSubBackColor() { return getStringValueFromFields("sub_back_color"); }
}
