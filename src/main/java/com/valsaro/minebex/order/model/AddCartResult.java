/*
 * Holds the server's reply when a cart is pre-created; Gson fills each public field from the JSON
 * key named in its annotation.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.upload.net.model.BaseModel;

/**
 * 预创建购物车返回结果
 */
public class AddCartResult extends BaseModel {
    /**
     * cart_id is read into a long, so ids beyond the int range still fit.
     */
    @Expose
    @SerializedName("cart_id")
    public long cartId;//购物车id

    @Expose
    @SerializedName("sku_num_left")
    public int mSkuNumLeft;//商品剩余数量

    @Expose
    @SerializedName("pay_direct_type")
    public int mPayDirectType;//购物车pay_direct_type

    @Expose
    @SerializedName("group_code")
    public int mGroupCode;//购物车group_code
}
