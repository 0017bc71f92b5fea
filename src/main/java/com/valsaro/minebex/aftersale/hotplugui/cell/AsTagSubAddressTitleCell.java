/*
 * Read-only view of a JSON-backed cell. It returns the text, the address and three color strings,
 * each looked up by its key in the cell's fields and returned without formatting.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubAddressTitleCell extends AsItemCell {

    public AsTagSubAddressTitleCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getText() { return getStringValueFromFields("text"); }
    public String getAddress() { return getStringValueFromFields("address"); }
    public String getTextColor() { return getStringValueFromFields("text_color"); }
    public String getBackColor() { return getStringValueFromFields("back_color"); }
    /**
     * Reads sub_back_color, a key separate from back_color.
     */
    public String getSubBackColor() { return getStringValueFromFields("sub_back_color"); }

}
