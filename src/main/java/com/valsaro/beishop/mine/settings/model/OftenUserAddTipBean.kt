/*
 * Gson fills this response wrapper with a nullable success flag, a message and a single
 * OftenUserAddTipData object under the "data" key.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class OftenUserAddTipBean(
        @SerializedName("success")
        var success: Boolean?,
        @SerializedName("message")
        var message: String?,
        @SerializedName("data")
        var data: OftenUserAddTipData?
) : MineBexBaseModel()
