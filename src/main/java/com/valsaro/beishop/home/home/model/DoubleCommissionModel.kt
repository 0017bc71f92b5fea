/*
 * Holds a Gson-parsed response with a status, a message, a dialog switch, a target and nested
 * panel data.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * Every field is nullable, so keys missing from the JSON stay null.
 */
data class DoubleCommissionModel(
        @SerializedName("success") var success: Boolean?,
        @SerializedName("message") var message: String?,
        @SerializedName("show_weex_dialog") var showWeexDialog: Boolean?,
        @SerializedName("target") var target: String?,
        @SerializedName("float_panel") var floatPanel: DoubleCommissionTimeData?
) : MineBexBaseModel()
