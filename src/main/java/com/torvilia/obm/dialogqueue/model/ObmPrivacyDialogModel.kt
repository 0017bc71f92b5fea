/*
 * Gson-mapped payload for a privacy dialog; height and width are nullable, so an explicit JSON
 * null yields null rather than 0.
 */
package com.torvilia.obm.dialogqueue.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class ObmPrivacyDialogModel(
    @SerializedName("target")
    val target: String = "",
    @SerializedName("image")
    val image: String = "",
    @SerializedName("height")
    val height: Int? = 0,
    @SerializedName("width")
    val width: Int? = 0
): MineBexBaseModel()
