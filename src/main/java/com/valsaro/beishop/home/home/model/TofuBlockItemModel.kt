/*
 * Gson-parsed tofu block cell holding a type code, titles, a list of product entries, a target and
 * an id. The companion object lists the accepted type codes so callers can check a cell before
 * using it.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class TofuBlockItemModel(
        @SerializedName("tofu_cell_type") val type: Int?,
        @SerializedName("title") val title: String?,
        @SerializedName("sub_title") val subTitle: String?,
        @SerializedName("pdt_info") val pdtInfo: List<TofuBlockPdtModel>?,
        @SerializedName("target") val target: String?,
        @SerializedName("id") val id: Long?
) : MineBexBaseModel() {
    companion object {
        /**
         * Returns true only for 2, 3 or 4; null, 1 or 5 give false.
         */
        fun isValidType(type: Int?) = type == TYPE_TWO || type == TYPE_THREE || type == TYPE_FOUR

        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4
    }
}
