/*
 * Groups four tag sets for the product detail's dynamic section, each a PromotionIconsModel read
 * from its own key. PdtDetailDynamicInfo fills it from its tags key, and an absent key leaves its
 * field null.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;

/**
 * 商品动态部分Tag
 *
 */
public class PdtDetailDynamicTagInfo extends MineBexBaseModel {

    @SerializedName("service_tag")
    public PromotionIconsModel mServiceTag;

    @SerializedName("sku_tag")
    public PromotionIconsModel mSkuTag;

    @SerializedName("load_tag")
    public PromotionIconsModel mLoadTag;

    @SerializedName("sku_selected_tag")
    public PromotionIconsModel mSkuSelectedTag;
}
