/*
 * Two-button cell: the left and right buttons each have text, a target and an action string read
 * from their own left_ or right_ keys, and they share one background color and a toast string. A
 * nested data object holds extra values read by key.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagDoubleButtonCell extends AsItemCell {
    public AsTagDoubleButtonCell(JsonObject data) {
        super(data);
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getToast() {
        return getStringValueFromFields("toast");
    }

    public String getLeftTarget() {
        return getStringValueFromFields("left_target");
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getRightTarget() {
        return getStringValueFromFields("right_target");
    }

    public String getLeftAction() {
        return getStringValueFromFields("left_action");
    }

    public String getRightAction() {
        return getStringValueFromFields("right_action");
    }

    /**
     * Same lookup as in the single-button cell: missing data or a missing key gives an empty
     * string, never null.
     */
    public String getDataByKey(String key) {
        JsonObject dataObj = getJsonObjectFromFields("data");
        return (dataObj != null && dataObj.get(key) != null) ? dataObj.get(key).getAsString() : "";
    }

}
