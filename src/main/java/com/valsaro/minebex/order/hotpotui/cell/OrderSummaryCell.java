/*
 * Wraps the order summary row, returning the rich_text entry of its right_title field as the
 * summary text.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderSummaryCell extends ItemCell<Object> {

    public OrderSummaryCell(JsonObject object) {
        super(object);
    }

    public String getSummaryInfo() {
        return getHtmlStringValueFromFields("right_title", "rich_text");
    }

}
