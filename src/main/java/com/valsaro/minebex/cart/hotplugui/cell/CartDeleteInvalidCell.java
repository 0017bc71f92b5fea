/*
 * Cell for removing invalid items. It holds a title string and one button whose text and action
 * come from the nested button object, parsed into a TextAction in the constructor.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.TextAction;

/**
 * 删除失效cell
 */
public class CartDeleteInvalidCell extends ItemCell<Object> {

    public TextAction mBtnClearAllData;

    public String mTitle;

    public CartDeleteInvalidCell(JsonObject fields) {
        super(fields);
        mBtnClearAllData = JsonUtils.parse(getJsonObjectFromFields("button"), TextAction.class);
        mTitle = getStringValueFromFields("title");
    }


}
