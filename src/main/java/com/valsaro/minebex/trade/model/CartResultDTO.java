/*
 * Gson model of a cart result with three strings: the pay direct type, a group code and the cart
 * id.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class CartResultDTO extends CommonData{

    @SerializedName("pay_direct_type")
    public String payDirectType;
    @SerializedName("group_code")
    public String groupCode;

    @SerializedName("cart_id")
    public String cartId;

}
