/*
 * Cell holding one button action, parsed in the constructor from the nested button object of the
 * server JSON into a TextAction.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.TextAction;

/**
 * 清空失效宝贝
 */
public class CartActionCell extends ItemCell<Object> {

    public TextAction mBtnClearAllData;

    public CartActionCell(JsonObject fields) {
        super(fields);
        mBtnClearAllData = JsonUtils.parse(getJsonObjectFromFields("button"), TextAction.class);
    }
}
