/*
 * Describes one buyer entry; Gson reads name, id_card and id, and isSelect defaults to false.
 */
package com.valsaro.minebex.pay.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * isSelect also has a JSON key, so a payload value replaces its false default.
 */
data class TradeBuyerInfo(
        @SerializedName("name")
        var name: String?,

        @SerializedName("id_card")
        var idCard: String?,

        @SerializedName("id")
        var id: String?,

        @SerializedName("isSelect")
        var isSelect : Boolean = false):MineBexBaseModel()
