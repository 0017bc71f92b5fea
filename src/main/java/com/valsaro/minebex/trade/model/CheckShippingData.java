/*
 * Gson model of a shipping check: the items, per-seller shipping fees and provisional taxes keyed
 * by seller id, and a total shipping fee.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MSItem;

import java.util.HashMap;
import java.util.List;

public class CheckShippingData extends CommonData {
    @Expose
    @SerializedName("ms_items")
    public List<MSItem> mMSItems;

    /**
     * 封装了商家id与邮费的对应关系
     * KEY:    sellerid
     * VALUE:  邮费
     */
    @Expose
    @SerializedName("shipping_fee_map")
    public HashMap<Integer, Integer> shippingFeeMap;
    /**
     * 封装了商家与临时税费的对应关系
     * KEY:    sellerid
     * VALUE:  临时税费
     */
    @SerializedName("shipping_tax_fee_map")
    public HashMap<Integer, Integer> shippingTaxesMap;

    @SerializedName("total_shipping_fee")
    public int totalShippingFee;
}
