/*
 * Response model for the batch poster request, with two flags and poster data keyed by string from
 * the poster_data field.
 */
package com.valsaro.minebex.batch

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo

class BatchPosterData : MineBexBaseModel() {

    var success: Boolean = false

    var message: Boolean = false

    @SerializedName("poster_data")
    var posterList: Map<String, SharePosterInfo.PosterData>? = null
}
