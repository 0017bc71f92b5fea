/*
 * Gson maps a JSON object with success, message and data keys into this bean, turning data into a
 * list of TradeBuyerInfo.
 */
package com.valsaro.minebex.pay.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

import java.util.ArrayList

/**
 * All three fields are nullable, so callers check each one before use.
 */
data class BdTradeOftenUseBuyerBean(
        @SerializedName("success")
        var success : Boolean?,

        @SerializedName("message")
        var message:String?,

        @SerializedName("data")
        var oftenUseBuyerData : ArrayList<TradeBuyerInfo>?) : MineBexBaseModel()
