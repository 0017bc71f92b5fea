/*
 * Gson-mapped response with a message, a success flag and the share info in data; every field may
 * be null.
 */
package com.valsaro.beishop.home.second.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class ShopShareInfoGetModel(
        @SerializedName("message")
        var message: String?,
        @SerializedName("success")
        var success: Boolean?,
        @SerializedName("data")
        var data: WeexShareInfo?
): MineBexBaseModel()
