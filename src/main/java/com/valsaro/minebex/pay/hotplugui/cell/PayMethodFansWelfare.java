/*
 * Wraps a welfare payment-method JSON cell, exposing icon, title and label strings and the right
 * label's text and color. It also reads cell_type straight from the raw JSON kept by the
 * constructor.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 支付方式-福利
 */
public class PayMethodFansWelfare extends ItemCell<Object> {
    public PayMethodFansWelfare(JsonObject jsonObject) {
        super(jsonObject);
        this.jsonObject = jsonObject;
    }

    /**
     * Keeps the raw JSON passed to the constructor so getCellType can read cell_type directly
     * rather than through the field helpers.
     */
    JsonObject jsonObject;

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTitle() {
        return getStringValueFromFields("title_label");
    }

    public String getRightLabel() {
        return getStringValueFromFields("right_new_icon");
    }

    public String getSubTitleStyle() {
        return getStringValueFromFields("desc_label");
    }

    public String getTitleIcon() {
        return getStringValueFromFields("tab_url");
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
        // A missing cell_type yields an empty string; a value that is present but not a primitive
        // makes getAsString throw.
        if (jsonObject.has("cell_type"))
            return jsonObject.get("cell_type").getAsString();
        return "";
    }

}
