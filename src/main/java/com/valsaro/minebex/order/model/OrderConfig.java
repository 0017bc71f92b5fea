/*
 * Holds order configuration from the server: the list of order type tab strings read from
 * order_type_tab, added to what CommonModel carries.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.model.CommonModel;

import java.util.List;

/**
 * @description:订单配置
 */
public class OrderConfig extends CommonModel {
    @Expose
    @SerializedName("order_type_tab")
    public List<String> mOrderTypeTabs;

}
