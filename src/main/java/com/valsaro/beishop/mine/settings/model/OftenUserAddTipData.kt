/*
 * Holds the two texts read from "tip_info" and "agree_info", and either stays null when its key is
 * absent.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class OftenUserAddTipData(
        @SerializedName("tip_info")
        var tipInfo: String?,
        @SerializedName("agree_info")
        var agreeInfo:String?
) : MineBexBaseModel()
