/*
 * Gson-mapped payload for an image dialog; missing numbers default to 0 and missing strings to
 * empty, while the two string maps stay null when absent.
 */
package com.torvilia.obm.dialogqueue.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class ObmImageDialogModel(
    @SerializedName("image")
    val image: String = "",
    @SerializedName("height")
    val height: Int = 0,
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("target")
    val target: String = "",
    @SerializedName("event_click")
    val eventClick: Map<String, String>? = null,
    @SerializedName("float_start")
    val floatStart: Map<String, String>? = null
): MineBexBaseModel()
