/*
 * Gson fills this response wrapper with a success flag, a message and the OftenUseBuyerData list
 * under "data", and any of these may be null.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class OftenUseBuyerBean(
        @SerializedName("success")
        var success: Boolean?,
        @SerializedName("message")
        var message: String?,
        @SerializedName("data")
        var oftenUseBuyerDatas: ArrayList<OftenUseBuyerData>?
) : MineBexBaseModel()
