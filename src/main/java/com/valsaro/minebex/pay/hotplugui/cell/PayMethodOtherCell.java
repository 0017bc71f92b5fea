/*
 * Wraps a generic payment-method JSON cell, exposing icon, title, bottom text, rich-text title
 * extra, switch values and pay_type.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 支付方式-其他类型
 */

public class PayMethodOtherCell extends ItemCell<Object> {
    public PayMethodOtherCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTittleLabel() {
        return getStringValueFromFields("title_label");
    }

    public String getBottomText() {
        return getStringValueFromFields("bottom_text");
    }

    public String getTittleExTra() {
        return getHtmlStringValueFromFields("title_extra", "rich_text");
    }

    /**
     * Returns the raw right_switch int, unlike getSwitchSelected, which reduces switch_selected to
     * a boolean.
     */
    public int getRightSwitch() {
        return getIntValueFromFields("right_switch");
    }

    /**
     * Only the value 1 counts as selected, so 0 or 2 give false.
     */
    public boolean getSwitchSelected() {
        return getIntValueFromFields("switch_selected") == 1;
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }

    /**
     * pay_type is returned as the raw int, with no mapping here.
     */
    public int getPayType() {
        return getIntValueFromFields("pay_type");
    }
}
