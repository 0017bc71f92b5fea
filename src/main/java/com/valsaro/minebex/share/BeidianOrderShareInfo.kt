/*
 * Response model for the order share call; Gson fills shareInfo from the "share_info" field.
 */
package com.valsaro.minebex.share

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.upload.net.model.BaseModel

class BeidianOrderShareInfo: BaseModel(){

    @Expose
    @SerializedName(value = "share_info")
    var shareInfo: OrderShareInfo? = null
}
