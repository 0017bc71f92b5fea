package com.torvilia.obm.dialogqueue.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * Response of obm.popup.list.get: the scene's dialog candidates in server order.
 */
class ObmDialogQueueRequestModel : MineBexBaseModel() {

    @SerializedName("success")
    var success: Boolean = false

    /**
     * Null when the response carries no dialog_queue, so readers must check before iterating.
     */
    @SerializedName("dialog_queue")
    var dialogQueue: List<ObmDialogQueueModel>? = null
}
