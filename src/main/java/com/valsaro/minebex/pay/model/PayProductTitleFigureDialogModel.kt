/*
 * Pairs a title with an ordered list of detail strings, which Gson fills from the title and
 * details JSON keys.
 */
package com.valsaro.minebex.pay.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

import java.util.ArrayList

data class PayProductTitleFigureDialogModel(
        @SerializedName("title")
        var title: String,
        @SerializedName("details")
        var details: ArrayList<String>
) : MineBexBaseModel()
