/*
 * Gson-parsed response holding a success flag, a message and a replaceable data payload; every
 * field is nullable.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class RedCouponDialogModel(
    @SerializedName("success") val success:Boolean?,
    @SerializedName("message") val message:String?,
    @SerializedName("data") var data:RedCouponDialogData?
): MineBexBaseModel()
