/*
 * Panel data found under the float_panel key: image, end time, description and target.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * All parameters have defaults, so Kotlin adds a no-argument constructor and keys missing from the
 * JSON keep their defaults.
 */
data class DoubleCommissionTimeData(
        @SerializedName("bg_img") var bgImag: String? = "",
        @SerializedName("end_time") var endTime: Long? = 0,
        @SerializedName("desc") var desc: String? = "",
        @SerializedName("target") var target: String? = ""
) : MineBexBaseModel()
