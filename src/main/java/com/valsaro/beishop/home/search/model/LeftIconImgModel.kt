/*
 * Gson model for one icon: the icon string and its width and height, each nullable when the JSON
 * field is absent.
 */
package com.valsaro.beishop.home.search.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class LeftIconImgModel(@SerializedName("icon") val icon: String?,
                            @SerializedName("icon_width") val iconWidth: Int?,
                            @SerializedName("icon_height") val iconHeight: Int?) : MineBexBaseModel() {
}
