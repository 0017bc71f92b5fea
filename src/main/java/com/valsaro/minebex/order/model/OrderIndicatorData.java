/*
 * Describes one tab of the order list: its label, whether it starts selected, and a type string
 * read from type.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * OrderList-Tab 分类选项卡
 */
public class OrderIndicatorData extends MineBexBaseModel {

    @Expose
    @SerializedName("text")
    public String text;

    @Expose
    @SerializedName("is_selected")
    public boolean isSelected;

    @Expose
    @SerializedName("type")
    public String type;
}
