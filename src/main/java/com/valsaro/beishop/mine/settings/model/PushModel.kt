/*
 * Describes one push option as Gson reads it: a title and description, an "open" state, an alert
 * title and message, and a nested RequestModel. Every field is a nullable val, so a missing key
 * leaves null.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class PushModel(
        @SerializedName("title")
        val title: String?,
        @SerializedName("open")
        val open: Boolean?,
        @SerializedName("alert_title")
        val alertTitle: String?,
        @SerializedName("alert_message")
        val alertMessage: String?,
        @SerializedName("request")
        val request: RequestModel?,
        @SerializedName("desc")
        val desc: String?
) : MineBexBaseModel()
