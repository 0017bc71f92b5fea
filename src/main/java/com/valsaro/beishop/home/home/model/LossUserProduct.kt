/*
 * One product entry in the items list, with display text, a price, a target, and a method with
 * free-form params.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel
import java.util.HashMap

/**
 * Gson fills params as a map of generic values, so JSON numbers come back as Double and nested
 * objects come back as maps.
 */
data class LossUserProduct(
        @SerializedName("image") var image: String?,
        @SerializedName("title") var title: String?,
        @SerializedName("iid") var iid: Int?,
        @SerializedName("prefix_name") var prefixName: String?,
        @SerializedName("price") var price: String?,
        @SerializedName("target") var target: String?,
        @SerializedName("button_title") var btnTitle: String?,
        @SerializedName("method") var method: String?,
        @SerializedName("params") var params: HashMap<String, Any>?,
        @SerializedName("type") var type: String?
) : MineBexBaseModel()
