package com.valsaro.beishop.home.home.model

import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 请求加购车返回
 */
data class ObmCartAddBatchModel(
    val cartIds: String = "",
    val success: Boolean = false,
    val message: String = "") : MineBexBaseModel()
