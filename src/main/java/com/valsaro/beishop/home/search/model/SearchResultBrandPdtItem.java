/*
 * One product shown under a brand card, parsed by Gson from SearchBrandItem's products list. It
 * holds an image, an id, int prices, a detail-page target, and commission data as CommissionModel.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.home.model.CommissionModel;

/**
 * 品牌下商品 item
 */
public class SearchResultBrandPdtItem extends MineBexBaseModel {

    /**
     * 宝贝图
     */
    @Expose
    @SerializedName("img")
    public String mImage;

    /**
     * 宝贝ID
     */
    @Expose
    @SerializedName("iid")
    public int mIId;

    /**
     * 宝贝价格
     */
    @Expose
    @SerializedName("price")
    public int mPrice;

    /**
     * Whole-number value from "origin_price", kept next to mPrice; it is 0 when the key is absent.
     */
    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    /**
     * 商品详情页跳转scheme
     */
    @Expose
    @SerializedName("target")
    public String mTarget;

    /**
     * 精选佣金
     */
    @Expose
    @SerializedName("commission")
    public CommissionModel mCommissionInfo;
}
