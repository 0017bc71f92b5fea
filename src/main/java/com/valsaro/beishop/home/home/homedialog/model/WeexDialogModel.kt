package com.valsaro.beishop.home.home.homedialog.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 首页弹框weex模型
 */
data class WeexDialogModel(
    @SerializedName("url") val url:String? = ""
): MineBexBaseModel()
