/*
 * Gson data model for a push-settings response, holding a header string and a nullable list of
 * push entries.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class SubPushsInfoModel(
    @SerializedName("header")
    val header: String?,
    @SerializedName("pushs")
    val pushs: List<PushModel>?
) :MineBexBaseModel()
