/*
 * Mail-code button cell exposing title, text color, background color and a target from the fields
 * map; the target is returned as a raw string.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagMailCodeButtonCell extends AsItemCell {

    public AsTagMailCodeButtonCell(JsonObject data) {
        super(data);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }


    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getTarget() {
        return getStringValueFromFields("target");
    }

}
