/*
 * Cell that returns name and phone strings along with three color strings. Each is read by key
 * from the cell's fields, and no formatting or validation is applied here.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubNamePhoneCell extends AsItemCell {

    public AsTagSubNamePhoneCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getName() { return getStringValueFromFields("name"); }
    /**
     * Phone is kept as a string, so leading zeros or separators are not lost to number parsing.
     */
    public String getPhone() { return getStringValueFromFields("phone"); }
    public String getTextColor() { return getStringValueFromFields("text_color"); }
    public String getBackColor() { return getStringValueFromFields("back_color"); }
    public String getSubBackColor() { return getStringValueFromFields("sub_back_color"); }

}
