/*
 * Wraps an expense JSON cell whose key, value, detail and highlight flag all come from the
 * expense_model field through the HTML helpers.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayProductExpenseNormalPayCell extends ItemCell<Object> {
    public PayProductExpenseNormalPayCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getKey() {
        return getHtmlStringValueFromFields("expense_model", "key");
    }

    public String getValue() {
        return getHtmlStringValueFromFields("expense_model", "value");
    }

    public String getDetail() {
        return getHtmlStringValueFromFields("expense_model", "detail");
    }

    /**
     * True only when highlighted equals 1, so 0 or 2 give false.
     */
    public boolean getHighted() {
        return getHtmlIntValueFromFields("expense_model", "highlighted") == 1;
    }
}
