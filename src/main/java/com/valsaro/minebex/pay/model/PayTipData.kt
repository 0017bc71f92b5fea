/*
 * Bundles four strings (icon, title, commission contents, button description), which Gson maps
 * from snake_case keys such as tip_icon.
 */
package com.valsaro.minebex.pay.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * Unlike CommissionDoubleTipData, each field here names its JSON key explicitly.
 */
data class PayTipData(
        @SerializedName("tip_icon")
        var tipIcon: String,
        @SerializedName("title")
        var title: String,
        @SerializedName("commission_contents")
        var commissionContents: String,
        @SerializedName("button_desc")
        var buttonDesc: String
) : MineBexBaseModel()
