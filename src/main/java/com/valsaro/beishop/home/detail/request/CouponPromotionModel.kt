/*
 * Gson model for a coupon promotion with a title, the JSON "desc" text held as dec, and jump info
 * that may be absent.
 */
package com.valsaro.beishop.home.detail.request

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class CouponPromotionModel(
        @SerializedName("title")
        val title: String,
        @SerializedName("desc")
        val dec: String,
        @SerializedName("jump_info")
        val jumpInfoModel: JumpInfoModel?
) : MineBexBaseModel()
