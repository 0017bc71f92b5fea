/*
 * Gson-mapped anchor hint holding a position key, content text and an orientation that defaults to
 * "top".
 */
package com.valsaro.beishop.bdbase.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class BdAnchorModel(
    @SerializedName("pos")
    var mPos: String? = null,
    @SerializedName("content")
    var mContent: String? = null,
    @SerializedName("ori")
    var mOri: String = "top"
) : MineBexBaseModel()
