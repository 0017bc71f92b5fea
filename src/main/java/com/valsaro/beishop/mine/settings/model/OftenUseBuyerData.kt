/*
 * One entry of that list as Gson reads it, with the "name", "id_card" and "id" JSON keys mapped to
 * nullable strings.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class OftenUseBuyerData(
    @SerializedName("name")
    var userName: String?,
    @SerializedName("id_card")
    var uidCard: String?,
    @SerializedName("id")
    var id:String?
) : MineBexBaseModel()
