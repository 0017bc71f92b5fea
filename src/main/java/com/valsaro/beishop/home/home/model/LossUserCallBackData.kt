/*
 * Payload found under the data key of LossUserCallBackModel: a background image with its size,
 * product items, button and description texts, a coupon price and a target.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel
import java.util.ArrayList

/**
 * couponPrice arrives as a String, so it must be parsed before any arithmetic.
 */
data class LossUserCallBackData(
        @SerializedName("bg_img") var bgImg: LossUserImg?,
        @SerializedName("items") var items: ArrayList<LossUserProduct>?,
        @SerializedName("button_desc") var btnDesc: String?,
        @SerializedName("desc") var desc: String?,
        @SerializedName("coupon_price") var couponPrice: String?,
        @SerializedName("target") var target: String?
) : MineBexBaseModel()
