/*
 * Gson-parsed image entry that maps the JSON image, width and height keys to url, imgWidth and
 * imgHeight, all nullable and mutable.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class RedCouponImage(
    @SerializedName("image") var url:String?,
    @SerializedName("width") var imgWidth:Int?,
    @SerializedName("height") var imgHeight:Int?
):MineBexBaseModel()
