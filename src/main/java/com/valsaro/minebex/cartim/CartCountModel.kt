/*
 * Gson model of a cart count push: the sender uid, a timestamp used to discard stale pushes, and
 * its body.
 */
package com.valsaro.minebex.cartim

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class CartCountModel(
        @SerializedName("uid")
        var uid: Long,
        @SerializedName("timestamp")
        var timestamp: Long,
        @SerializedName("body") var body: CartBodyModel) : MineBexBaseModel()
