package com.valsaro.minebex.order.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * @Description 取消订单Dialog数据
 */
data class CancelOrderDialogModel(
    @SerializedName("title") val title: String = "",
    @SerializedName("sub_title") val subTitle: String = "",
    @SerializedName("img") val img: String = "",
    @SerializedName("left_btn") val leftBtn: String = "",
    @SerializedName("right_btn") val rightBtn: String = ""
) : MineBexBaseModel()
