/*
 * Top banner of the cart, holding one title string read from the rich_text member of the title
 * object.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 购物车顶部文字
 */
public class CartTopCell extends ItemCell<Object> {

    public String mTitle;

    public CartTopCell(JsonObject fields) {
        super(fields);
        mTitle = getHtmlStringValueFromFields("title", "rich_text");
    }
}
