/*
 * Wraps a response with a success flag, a message and the dialog content nested under data.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class LostShopKeeperDialogModel(
    @SerializedName("success") val success: Boolean?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: LostShopKeeperDialogInfo?) : MineBexBaseModel()
