/*
 * Wraps a pre-sale cell's JSON and exposes its "title" field as a string through ItemCell's field
 * lookup.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderPreSaleCell extends ItemCell<Object> {

    public OrderPreSaleCell(JsonObject object) {
        super(object);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

}
