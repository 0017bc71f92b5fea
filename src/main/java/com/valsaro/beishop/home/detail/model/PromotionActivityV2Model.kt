/*
 * Gson parsing target for a second promotion layout: a title image, a jump arrow with its text and
 * colour, and a list of products. As in the first model, absent keys keep their defaults.
 */
package com.valsaro.beishop.home.detail.model

import com.google.gson.annotations.SerializedName

data class PromotionActivityV2Model(
    @SerializedName("title_img")
    val titleImg: String = "",
    @SerializedName("jump_arrow")
    val jumpArrow: String = "",
    @SerializedName("jump_text")
    val jumpText: String = "",
    @SerializedName("jump_text_color")
    val jumpTextColor: String = "",
    @SerializedName("target")
    val target: String = "",  //跳转链接
    @SerializedName("products")
    val products: List<Product>? = null,
){
    data class Product(
        @SerializedName("iid")
        private val iid: Int? = 0,
        @SerializedName("img")
        @JvmField val img: String = "",
        @SerializedName("title")
        @JvmField val title: String = "",
        @SerializedName("promotion_text")
        @JvmField val promotionText: String = "",
        @SerializedName("promotion_price")
        @JvmField val promotionPrice: Int? = 0,
        @SerializedName("origin_price")
        @JvmField val originPrice: Int? = 0,
        @SerializedName("target")
        @JvmField val target: String = "",
    )
}
