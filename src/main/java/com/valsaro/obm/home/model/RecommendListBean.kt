/*
 * Holds one recommended product as Gson parses it from JSON. Each @SerializedName string names the
 * JSON key that fills its property, so renaming a Kotlin property is harmless but editing an
 * annotation string breaks the mapping. Elements of the btns array are parsed into the nested
 * BtnsBean as name and target pairs.
 */
package com.valsaro.obm.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.beishop.bdbase.model.TitleTag

/**
 * Every parameter is nullable and has a default, so Kotlin also generates a no-argument
 * constructor that Gson can use. Keys missing from the JSON then keep these defaults, while an
 * explicit JSON null still sets the property to null.
 */
data class RecommendListBean(
        @SerializedName("img")
        val img: String? = "",
        @SerializedName("product_sell_desc")
        val productSellDesc: List<String> ?= null,
        @SerializedName("iid")
        val iid: Int? = 0,
        @SerializedName("title_tag")
        val titleTag: TitleTag ?= null,
        @SerializedName("pid")
        val pid: Int? = 0,
        @SerializedName("white_img")
        val whiteImg: String? = "",
        @SerializedName("origin_price")
        val originPrice: Int? = 0,
        @SerializedName("title")
        val title: String? = "",
        @SerializedName("tags")
        val tags: String? = "",
        @SerializedName("expireTime")
        val expireTime: Int? = 0,
        @SerializedName("sell_desc")
        val sellDesc: List<String> ?= null,
        @SerializedName("product_sub_title")
        val productSubTitle: String? = "",
        @SerializedName("sellerUid")
        val sellerUid: Int? = 0,
        @SerializedName("price")
        val price: Int? = 0,
        @SerializedName("vip_price")
        val vipPrice: Int? = 0,
        @SerializedName("cms")
        val cms: Int? = 0,
        @SerializedName("btns")
        val btns: List<BtnsBean> ?= null,
        @SerializedName("square_img")
        val squareImg: String? = "",
        @SerializedName("brand")
        val brand: Int? = 0,
        @SerializedName("desc")
        val desc: String? = "",
        @SerializedName("target")
        val target: String? = "",
        @SerializedName("cid")
        val cid: Int? = 0
): MineBexBaseModel() {
    // Defaults to empty strings, so a button object without btn_name or target yields "" rather
    // than null.
    data class BtnsBean(
            @SerializedName("btn_name")
            val btnName: String? = "",
            @SerializedName("target")
            val target: String? = ""
    ): MineBexBaseModel()
}
