/*
 * Gson-mapped top bar data: message and cart targets, a nav logo and default search text, all
 * nullable, with both targets defaulting to empty strings.
 */
package com.valsaro.obm.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.model.IconPromotion

data class TopBarBean(
    @SerializedName("message_target")
    val messageTarget: String? = "",
    @SerializedName("cart_target")
    val cartTarget: String? = "",
    @SerializedName("nav_logo")
    val navLogo: IconPromotion? = null,
    @SerializedName("default_search_content")
    val defaultSearchContent: String?
) : MineBexBaseModel()
