/*
 * Online-service cell that reads its display strings from the fields map picked by AsItemCell: two
 * plain texts around a special text, plus a text color and a target.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsOnlineServiceCell extends AsItemCell {

    public AsOnlineServiceCell(JsonObject data) {
        super(data);
    }

    public String getText1() {
        return getStringValueFromFields("text1");
    }

    public String getSpecialText() {
        return getStringValueFromFields("special_text");
    }

    public String getText2() {
        return getStringValueFromFields("text2");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    /**
     * getUrl reads the target key; there is no url key.
     */
    public String getUrl() {
        return getStringValueFromFields("target");
    }

}
