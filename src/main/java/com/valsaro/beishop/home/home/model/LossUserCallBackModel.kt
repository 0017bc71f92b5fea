/*
 * Top-level Gson response that wraps a success flag, a message and the payload held in
 * LossUserCallBackData.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * data is null when its key is missing.
 */
data class LossUserCallBackModel(
        @SerializedName("success") var success: Boolean?,
        @SerializedName("message") var message: String?,
        @SerializedName("data") var data: LossUserCallBackData?
) : MineBexBaseModel()
