/*
 * Gson-mapped share info: a weex URL plus two free-form maps, weex_data and extra_data; any field
 * may be null.
 */
package com.valsaro.beishop.home.second.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class WeexShareInfo(
        @SerializedName("weex_url")
        var weexUrl: String?,

        @SerializedName("weex_data")
        var weexData: Map<String, Any>?,

        @SerializedName("extra_data")
        var extraData: Map<String, Any>?
): MineBexBaseModel()
