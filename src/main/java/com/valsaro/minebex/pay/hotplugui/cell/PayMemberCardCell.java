/*
 * Wraps a member-card JSON cell, exposing icon and title strings, a flag for showing the right
 * icon, and the right label's text and color read through the HTML helpers.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 会员卡
 */
public class PayMemberCardCell extends ItemCell<Object> {

    public PayMemberCardCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getRightIcon(){
        return getStringValueFromFields("right_icon");
    }

    /**
     * True only when is_display_right_icon is exactly 1, so 0, 2 or any other value gives false.
     */
    public boolean isDisplayRightIcon(){
       return getIntValueFromFields("is_display_right_icon") == 1;
    }

    public String getRightLabelText() {
        return getHtmlStringValueFromFields("right_label", "text");
    }

    public int getRightLabelColor() {
        return getHtmlIntValueFromFields("right_label", "color");
    }

    public String getRightNewLabelText() {
        return getStringValueFromFields("right_new_label");
    }
}
