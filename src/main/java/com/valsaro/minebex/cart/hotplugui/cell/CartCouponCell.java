/*
 * Coupon row for the cart: left and right titles, their colours, a left icon URL and an arrow
 * flag, all copied from the cell fields at construction.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 购物车优惠券cell
 */
public class CartCouponCell extends ItemCell<Object> {

    public String mLeftTitle;

    public String mRightTitle;

    public String mLeftColor;

    public String mRightColor;

    public String mLeftIconUrl;

    public boolean mIsShowArrow;

    public CartCouponCell(JsonObject fields) {
        super(fields);

        mLeftTitle = getStringValueFromFields("left_title");
        mRightTitle = getStringValueFromFields("right_title");
        mLeftColor = getStringValueFromFields("left_color");
        mRightColor = getStringValueFromFields("right_color");
        mLeftIconUrl = getStringValueFromFields("left_icon");
        // The arrow visibility comes straight from the show_arrow key through the ItemCell boolean
        // helper.
        mIsShowArrow = getBooleanValueFromFields("show_arrow");
    }
}
