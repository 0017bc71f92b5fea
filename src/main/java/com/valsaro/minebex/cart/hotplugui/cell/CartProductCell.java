/*
 * Row for a normal cart item, built on CartProductBaseCell. It adds selection state, price,
 * quantity, promotion text, and checkbox, SKU, stepper and delete controls, plus VIP discount
 * text. It also implements EditModeHolder with a mode kept per cell that starts as NORMAL and is
 * switched through setEditMode.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.EditModeHolder;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.model.TextAction;
import com.valsaro.minebex.model.NumPickerCtrlData;

public class CartProductCell extends CartProductBaseCell implements EditModeHolder {
    public boolean mIsSelected;
    public String iid;
    public int mPrice;//商品价格：4500
    public String mOrigPriceOrProduceInfo;//richtext
    public int mColorInt;//商品价格附加属性字体颜色：#999999
    public String mProductNum;//商品数量
    public String mBottomTip;
    public TextAction mCheckboxActionData;
    public TextAction mSkuActionData;
    public NumPickerCtrlData mNumPickerActionData;
    public TextAction mDeleteActionData;

    //会员折扣: 会员专享：￥1599
    public String mVipDiscountDesc;
    public String mVipDiscountPrice;
    public String mPriceReduceText;

    public CartProductCell(JsonObject fields) {
        super(fields);
        mIsSelected = JsonUtils.getBoolean(fields, "selected");
        // Depends on the click event set up by the ItemCell constructor; the item id is taken from
        // its iid parameter rather than from the fields.
        iid = getClickEvent().getParam("iid");
        mPrice = getIntValueFromFields("price");
        mOrigPriceOrProduceInfo = getHtmlStringValueFromFields("price_extras","rich_text");
        // Both price_extras values come from the same nested object: the rich text, and here its
        // colour converted to an int.
        mColorInt = getHtmlIntValueFromFields("price_extras", "color");
        mProductNum = getStringValueFromFields("num");
        mBottomTip = getStringValueFromFields("promotion");
        mCheckboxActionData = JsonUtils.parse(getJsonObjectFromFields("checkbox"), TextAction.class);
        mSkuActionData = JsonUtils.parse(getJsonObjectFromFields("sku_button"), TextAction.class);
        mNumPickerActionData = JsonUtils.parse(getJsonObjectFromFields("stepper"), NumPickerCtrlData.class);
        mDeleteActionData = JsonUtils.parse(getJsonObjectFromFields("delete_button"), TextAction.class);
        mVipDiscountDesc = getStringValueFromFields("vip_discount_desc");
        mVipDiscountPrice = getStringValueFromFields("vip_discount_price");

        mPriceReduceText = getStringValueFromFields("price_reduce_title");
    }

    @Override
    public String analyseId() {
        return cellId;
    }

    /**
     * Field initialisers run right after super(), so the mode is already NORMAL before the
     * constructor body continues, even though the field is declared below it.
     */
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
