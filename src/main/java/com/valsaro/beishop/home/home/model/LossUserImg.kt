/*
 * An image reference with its width and height, read from the image, width and height keys.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * url is read from the JSON key image, not from a key named url.
 */
data class LossUserImg(
        @SerializedName("image") var url: String?,
        @SerializedName("width") var imgWidth: Int?,
        @SerializedName("height") var imgHeight: Int?
) : MineBexBaseModel()
