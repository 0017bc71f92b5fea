/*
 * Wraps a normal expense JSON cell holding a left and a right title; getRightText reads
 * right_title as a plain string.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayProductExpenseNormalCell extends ItemCell<Object> {
    public PayProductExpenseNormalCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftTitleText() {
        return getStringValueFromFields("left_title");
    }

    public String getRightText() {
        return getStringValueFromFields("right_title");
    }
}
