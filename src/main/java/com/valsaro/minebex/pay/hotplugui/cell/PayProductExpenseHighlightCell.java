/*
 * Wraps a highlighted expense JSON cell holding a left and a right title, each read as a plain
 * string from left_title and right_title.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayProductExpenseHighlightCell extends ItemCell<Object> {

    public PayProductExpenseHighlightCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftTitleText() {
        return getStringValueFromFields("left_title");
    }

    public String getRightTitleText() {
        return getStringValueFromFields("right_title");
    }
}
