/*
 * Describes a recommended brand and its items as Gson-mapped data, where each @SerializedName
 * binds a snake_case JSON key to a Kotlin property. RecommendBrandListBean holds the brand's
 * display fields plus a list of nested ItemsBean entries, and both classes extend
 * MineBexBaseModel.
 */
package com.valsaro.obm.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * Every property is nullable, so readers must handle null even where a default is declared. Only
 * items has no default, so Kotlin code that builds this class must pass items explicitly.
 */
data class RecommendBrandListBean(
    @SerializedName("brand_logo")
    val brandLogo: String? = "",
    @SerializedName("brand_desc")
    val brandDesc: String? = "",
    @SerializedName("item_count_desc")
    val itemCountDesc: String? = "",
    @SerializedName("brand_img")
    val brandImg: String? = "",
    @SerializedName("brand_name")
    val brandName: String? = "",
    @SerializedName("items")
    val items: List<ItemsBean>?,
    @SerializedName("channel_id")
    val channelId: Int? = 0,
    @SerializedName("brand_logo_bg")
    val brandLogoBg: String? = "",
    @SerializedName("tip")
    val tip: String? = "",
    @SerializedName("target")
    val target: String? = "",
): MineBexBaseModel() {

    /**
     * One entry of the brand's items list. The price fields are plain Int values, and this class
     * applies no unit or conversion to them.
     */
    data class ItemsBean(
        @SerializedName("sub_title")
        val subTitle: String? = "",
        @SerializedName("price")
        val price: Int? = 0,
        @SerializedName("iid")
        val iid: Int? = 0,
        @SerializedName("cms")
        val cms: Int? = 0,
        @SerializedName("origin_price")
        val originPrice: Int? = 0,
        @SerializedName("vip_price")
        val vipPrice: Int? = 0,
        @SerializedName("target")
        val target: String? = "",
        @SerializedName("square_img")
        val squareImg: String? = ""
    ): MineBexBaseModel()
}
