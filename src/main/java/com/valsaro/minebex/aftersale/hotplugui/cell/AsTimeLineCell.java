/*
 * Timeline entry that exposes its time as an unparsed string, together with text and background
 * colors. Each is read by key from the cell's fields.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTimeLineCell extends AsItemCell {

    public AsTimeLineCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTime() { return getStringValueFromFields("time"); }
    public String getTextColor() { return getStringValueFromFields("text_color"); }
    public String getBackColor() { return getStringValueFromFields("back_color"); }

}
