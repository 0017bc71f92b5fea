/*
 * Serves as the inner "data" object of PushInfoModel, carrying only the nullable SubPushsInfoModel
 * read from "sub_pushs_info".
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class PushData(
        @SerializedName("sub_pushs_info")
        val subPushsInfo: SubPushsInfoModel?
) : MineBexBaseModel()
