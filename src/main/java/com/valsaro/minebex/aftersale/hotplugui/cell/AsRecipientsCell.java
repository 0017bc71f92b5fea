/*
 * Recipient cell that only reads strings from the AsItemCell fields map: a left icon, an avatar,
 * user text, left and right texts and a bottom text, each getter backed by the snake_case key of
 * the same name.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsRecipientsCell extends AsItemCell {

    public AsRecipientsCell(JsonObject data) {
        super(data);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getAvatar() {
        return getStringValueFromFields("avatar");
    }

    public String getUserText() {
        return getStringValueFromFields("user_text");
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getBottomText() {
        return getStringValueFromFields("bottom_text");
    }

}
