/*
 * Row for an invalid item. It reuses the product base parsing and adds two TextAction buttons
 * parsed from left_button and right_button, with no selection, price or quantity fields and no
 * edit mode.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.model.TextAction;

/**
 * 失效商品cell
 */
public class CartProductInvalidCell extends CartProductBaseCell {

    public TextAction mInvalidLeftActionData;
    public TextAction mInvalidRightActionData;

    public CartProductInvalidCell(JsonObject fields) {
        super(fields);

        mInvalidLeftActionData = JsonUtils.parse(getJsonObjectFromFields("left_button"), TextAction.class);
        mInvalidRightActionData = JsonUtils.parse(getJsonObjectFromFields("right_button"), TextAction.class);
    }
}
