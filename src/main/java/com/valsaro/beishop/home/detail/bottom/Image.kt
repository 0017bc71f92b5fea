/*
 * Gson-mapped image reference: a URL and optional size, read from the keys img, img_width and
 * img_height.
 */
package com.valsaro.beishop.home.detail.bottom

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class Image(
    @SerializedName("img") var url: String?,
    @SerializedName("img_width") var imgWidth: Int?,
    @SerializedName("img_height") var imgHeight: Int?
) : MineBexBaseModel()
