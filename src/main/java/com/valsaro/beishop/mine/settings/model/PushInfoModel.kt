/*
 * Top-level push-settings response: Gson reads the success flag and message, then descends through
 * PushData into SubPushsInfoModel, and each level may be null.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class PushInfoModel(
        @SerializedName("success")
        val success: Boolean?,
        @SerializedName("message")
        val message: String?,
        @SerializedName("data")
        val data: PushData?
) : MineBexBaseModel()
