/*
 * Gson-mapped entry for one queued dialog: mType names its kind, mId identifies it, and the
 * nullable info fields hold per-kind payloads, staying null when the JSON leaves them out.
 */
package com.torvilia.obm.dialogqueue.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class ObmDialogQueueModel: MineBexBaseModel() {

    /**
     * Of these kinds, ads, evaluate and update have no matching info field in this class.
     */
    companion object {
        const val TYPE_WEEX = "weex"
        const val TYPE_PRIVACY = "privacy"
        const val TYPE_ADS = "ads"
        const val TYPE_EVALUATE = "evaluate"
        const val TYPE_UPDATE = "update"
        const val TYPE_IMAGE = "image"

    }

    @SerializedName("type")
    var mType : String = ""

    @SerializedName("id")
    var mId : String = ""
    /**
     *  弹窗后的间隔时间
     */
    @SerializedName("interval")
    var mInterval : Int = 1

    @SerializedName("weex_info")
    var mWeexInfo : ObmWeexDialogModel? = null

    @SerializedName("privacy_info")
    var mPrivacyInfo : ObmPrivacyDialogModel? = null

    @SerializedName("image_info")
    var mImageInfo : ObmImageDialogModel? = null
}
