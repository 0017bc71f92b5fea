/*
 * Wraps the header of the waiting-income list: getTitle reads title, and getPrice reads the
 * wait_income field rather than a field named price.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderWaitIncomeListHeadCell extends ItemCell<Object> {

    public OrderWaitIncomeListHeadCell(JsonObject object) {
        super(object);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }
    public String getPrice() {
        return getStringValueFromFields("wait_income");
    }

}
