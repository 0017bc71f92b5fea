/*
 * Pre-sale item row. Like CartProductCell, it parses item id, price, quantity, and SKU, stepper
 * and delete controls on top of CartProductBaseCell. It has no selection flag, checkbox, promotion
 * tip or VIP discount, and does not override analyseId. Edit mode is held per cell and starts as
 * NORMAL.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.EditModeHolder;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.model.TextAction;
import com.valsaro.minebex.model.NumPickerCtrlData;

/**
 * 预售
 */
public class CartProductPreCell extends CartProductBaseCell implements EditModeHolder {

    public String iid;
    public int mPrice;//商品价格：4500
    public String mOrigPriceOrProduceInfo;//richtext
    public int mColorInt;//商品价格附加属性字体颜色：#999999
    public String mProductNum;//商品数量
    public TextAction mSkuActionData;
    public NumPickerCtrlData mNumPickerActionData;
    public TextAction mDeleteActionData;

    public CartProductPreCell(JsonObject fields) {
        super(fields);
        // Needs a click event from the ItemCell constructor; iid comes from its parameters.
        iid = getClickEvent().getParam("iid");
        mPrice = getIntValueFromFields("price");
        mOrigPriceOrProduceInfo = getHtmlStringValueFromFields("price_extras","rich_text");
        // Colour for the price extras text, taken from the same price_extras object as the rich
        // text.
        mColorInt = getHtmlIntValueFromFields("price_extras", "color");
        mProductNum = getStringValueFromFields("num");
        mSkuActionData = JsonUtils.parse(getJsonObjectFromFields("sku_button"), TextAction.class);
        mNumPickerActionData = JsonUtils.parse(getJsonObjectFromFields("stepper"), NumPickerCtrlData.class);
        mDeleteActionData = JsonUtils.parse(getJsonObjectFromFields("delete_button"), TextAction.class);
    }

    private EditMode mEditMode = EditMode.NORMAL;

    @Override
    public EditMode getEditMode() {
        return mEditMode;
    }

    @Override
    public void setEditMode(EditMode editMode) {
        mEditMode = editMode;
    }

}
