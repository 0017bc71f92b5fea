/*
 * Gson-mapped order switch data: a nullable integer type code and nullable tips text.
 */
package com.valsaro.minebex.order.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class OrderSwitchModel(
    @SerializedName("order_switch_type")
    val orderSwitchType: Int?,

    @SerializedName("tips")
    val tips: String?
) : MineBexBaseModel()
