package com.valsaro.beishop.home.home.homedialog.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 弹窗窗image
 */
data class ImageDialogModel(

    @SerializedName("image") val img: String? = "",

    @SerializedName("height") val height: Int = 0,

    @SerializedName("width") val width: Int = 0,

    /**
     * 点击跳转
     */
    @SerializedName("target") val target: String? = "",

    /**
     * 点击埋点
     */
    @SerializedName("event_click") val eventClick:Map<String,String>? = null,

    /**
     * 出现添加的浮层
     */
    @SerializedName("float_start") val floatStart: Map<String,String>? = null

) : MineBexBaseModel()
