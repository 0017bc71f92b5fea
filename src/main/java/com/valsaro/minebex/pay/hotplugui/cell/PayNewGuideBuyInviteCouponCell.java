/*
 * Wraps a new-user coupon JSON cell, exposing title, bag title and description, right label text
 * and color, and right icon. It also reads cell_type straight from the raw JSON kept by the
 * constructor.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 支付方式-新人专属卡券领取
 */
public class PayNewGuideBuyInviteCouponCell extends ItemCell<Object> {
    public PayNewGuideBuyInviteCouponCell(JsonObject jsonObject) {
        super(jsonObject);
        this.jsonObject = jsonObject;
    }

    /**
     * Keeps the raw JSON so getCellType can read cell_type directly, not through the field
     * helpers.
     */
    JsonObject jsonObject;

    public String getTitleLabel() {
        return getStringValueFromFields("title_label");
    }

    public String getBagTitle() {
        return getStringValueFromFields("bag_title");
    }

    public String getBagDesc() {
        return getStringValueFromFields("bag_desc");
    }

    public String getRightTitleText() {
        return getHtmlStringValueFromFields("right_label", "text");
    }

    public int getRightTitleColor() {
        return getHtmlIntValueFromFields("right_label", "color");
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }

    public String getCellType(){
        // A missing cell_type yields an empty string.
        if (jsonObject.has("cell_type"))
            return jsonObject.get("cell_type").getAsString();
        return "";
    }

}
