/*
 * A coupon cell that exposes several text fields plus two icon buttons. Each button is stored as a
 * JSON object holding an icon URL and an action. When a button object is absent, the URL getters
 * fall back to an empty string and the click-event getters to null. Otherwise the factory turns
 * the action into a click event.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;

public class PayCompileRedCouponCell extends ItemCell<Object> {
    JsonObject jsonObject;

    public PayCompileRedCouponCell(JsonObject jsonObject) {
        super(jsonObject);
        this.jsonObject = jsonObject;
    }

    public String getTitleLabel() {
        return getStringValueFromFields("title_label");
    }

    public String getBagTitle() {
        return getStringValueFromFields("bag_title");
    }

    public String getBagDesc() {
        return getStringValueFromFields("bag_desc");
    }

    public String getDeleteLineText() {
        return getStringValueFromFields("delete_line_text");
    }

    public String getCommonText() {
        return getStringValueFromFields("common_text");
    }

    /**
     * Returns an empty string unless button_icon exists and is a primitive. For example, a nested
     * object under button_icon also yields an empty string.
     */
    public String getBagImageButtonUrl() {
        JsonObject iconObject = getJsonObjectFromFields("bag_image_button");
        if (iconObject != null && iconObject.get("button_icon") != null && iconObject.get("button_icon").isJsonPrimitive()) {
            return iconObject.get("button_icon").getAsString();
        }
        return "";
    }

    /**
     * Returns null only when the button object itself is absent; otherwise the action member is
     * passed to the factory as read.
     */
    public ClickEvent getTipClickEvent() {
        JsonObject iconObject = getJsonObjectFromFields("bag_image_button");
        if (iconObject != null) {
            return ClickEventFactory.create(iconObject.getAsJsonObject("action"));
        }
        return null;
    }

    public ClickEvent getRightSelectClickEvent() {
        JsonObject iconObject = getJsonObjectFromFields("right_icon_button");
        if (iconObject != null) {
            return ClickEventFactory.create(iconObject.getAsJsonObject("action"));
        }
        return null;
    }

    /**
     * Applies the same fallback rules as the bag icon getter, but to right_icon.
     */
    public String getRightIconUrl() {
        JsonObject iconObject = getJsonObjectFromFields("right_icon_button");
        if (iconObject != null && iconObject.get("right_icon") != null && iconObject.get("right_icon").isJsonPrimitive()) {
            return iconObject.get("right_icon").getAsString();
        }
        return "";
    }

}
