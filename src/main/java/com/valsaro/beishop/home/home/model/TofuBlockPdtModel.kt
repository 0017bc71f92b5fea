/*
 * Gson-parsed product entry for TofuBlockItemModel.pdtInfo, holding an image string and promotion
 * text, both nullable.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class TofuBlockPdtModel(
        @SerializedName("img") val img: String?,
        @SerializedName("prom_info") val promInfo: String?
) : MineBexBaseModel()
