/*
 * Carries a pre-check response: a success flag, a message and an optional BuyNowPreCheckModel
 * payload.
 */
package com.valsaro.beishop.home.home.model

import com.valsaro.minebex.model.MineBexBaseModel

data class BuyNowPreCheckData(

    val data: BuyNowPreCheckModel? = null,

    val success:Boolean = false,

    val message : String = ""

): MineBexBaseModel()
