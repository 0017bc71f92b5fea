/*
 * Holds the header of the article section: an icon, a title and subtitle, and a target, all
 * nullable strings read by Gson.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class MommySchoolTitleModel(
    @SerializedName("icon") val icon: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("sub_title") val subTitle: String?,
    @SerializedName("target") val target: String?) : MineBexBaseModel()
