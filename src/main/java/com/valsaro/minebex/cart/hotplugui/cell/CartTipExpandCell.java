/*
 * Expandable tip row. The nested title object is parsed as CartTipExpandData, alongside a title
 * tag and a right button.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.model.ActivityIconData;
import com.valsaro.minebex.cart.model.CartTipExpandData;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.TextAction;

/**
 * 购物车信息提示展开
 */
public class CartTipExpandCell extends ItemCell<Object> {

    public String mTitle;
    //是否折叠提示
    public boolean mIsTipsCollapsed = true;
    public ActivityIconData mTitleTagData;
    public TextAction mRightActionData;
    public CartTipExpandData mCartTipExpandData;

    public CartTipExpandCell(JsonObject fields) {
        super(fields);
        mTitleTagData = JsonUtils.parse(getJsonObjectFromFields("title_tag"), ActivityIconData.class);
        mRightActionData = JsonUtils.parse(getJsonObjectFromFields("right_button"), TextAction.class);
        mCartTipExpandData = JsonUtils.parse(getJsonObjectFromFields("title"), CartTipExpandData.class);
    }
}
