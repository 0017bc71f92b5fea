/*
 * Request description inside a push option, holding a method name, an "http_type" value and a
 * string-to-string parameter map, each null when the JSON omits it.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class RequestModel(
        @SerializedName("method")
        val method: String?,
        @SerializedName("http_type")
        val httpType: String?,
        @SerializedName("parameters")
        val parameters: HashMap<String, String>?
) : MineBexBaseModel()
