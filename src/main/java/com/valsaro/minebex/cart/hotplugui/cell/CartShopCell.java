/*
 * Shop header row in the cart. It reads the selection flag, shop icon and name, a checkbox and a
 * right title control, and keeps the promotion tags as JSON text. It implements EditModeHolder;
 * unlike the product cells its mode field is public, so it can be set directly as well as through
 * setEditMode.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.EditModeHolder;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.TextAction;

/**
 * 购物车店铺
 */
public class CartShopCell extends ItemCell<Object> implements EditModeHolder {
    public EditMode mEditMode = EditMode.NORMAL;
    public boolean mIsSelected;
    public String mShopIconUrl;
    public String mShopName;
    public TextAction mCheckboxCtrlData;
    public TextAction mRightTitleCtrlData;
    public String labelTags;

    public CartShopCell(JsonObject fields) {
        super(fields);
        mIsSelected = JsonUtils.getBoolean(fields, "selected");
        mShopIconUrl = getStringValueFromFields("left_icon");
        mShopName = getStringValueFromFields("left_title");
        mCheckboxCtrlData = JsonUtils.parse(getJsonObjectFromFields("checkbox"), TextAction.class);
        mRightTitleCtrlData = JsonUtils.parse(getJsonObjectFromFields("right_title"), TextAction.class);

        JsonObject labelTagsObject = getJsonObjectFromFields("title_promotion_tags");
        // Absent tags become an empty string rather than null, matching the product rows.
        if(labelTagsObject != null){
            labelTags = labelTagsObject.toString();
        }else {
            labelTags = "";
        }
    }

    @Override
    public EditMode getEditMode() {
        return mEditMode;
    }

    @Override
    public void setEditMode(EditMode editMode) {
        mEditMode = editMode;
    }

}
