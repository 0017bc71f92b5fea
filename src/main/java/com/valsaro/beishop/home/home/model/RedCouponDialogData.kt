/*
 * Holds red coupon dialog content read from JSON: a background image object, a title, button text,
 * a price and a target.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * All properties are nullable vars, and price is read as an Int.
 */
data class RedCouponDialogData(
    @SerializedName("bg_img")
    var bgImage : RedCouponImage?,
    @SerializedName("title")
    var title : String?,
    @SerializedName("button_desc")
    var buttonDesc : String?,
    @SerializedName("price")
    var price : Int?,
    @SerializedName("target")
    var target : String?
) : MineBexBaseModel()
