/*
 * Carries dialog content that Gson fills from JSON keys: an image with optional width and height,
 * title texts, a target and a business type.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * Only bizType is a var, so it can be reassigned after parsing.
 */
data class LostShopKeeperDialogInfo(
    @SerializedName("img") val img: String?,
    @SerializedName("img_width") val imgWidth: Int?,
    @SerializedName("img_height") val imgHeight: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("sub_title") val subTitle: String?,
    @SerializedName("promotion_title") val promotionTitle: String?,
    @SerializedName("target") val target: String?,
    @SerializedName("biz_type") var bizType: String?) : MineBexBaseModel()
