/*
 * Warning row for overseas purchases, carrying a single title string read from the title field.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 海淘提示
 */

public class CartOverseaWarningCell extends ItemCell<Object> {

    public String mTitle;

    public CartOverseaWarningCell(JsonObject fields) {
        super(fields);
        mTitle = getStringValueFromFields("title");
    }
}
