/*
 * Gson model holding the cart count, as text, from a push body.
 */
package com.valsaro.minebex.cartim

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class CartBodyModel(
        @SerializedName("cartCount")
        var cartCount: String) : MineBexBaseModel()
