/*
 * Declares the request that fetches a scene's popup list, parsed as ObmDialogQueueRequestModel.
 */
package com.torvilia.obm.dialogqueue

import com.torvilia.obm.dialogqueue.model.ObmDialogQueueRequestModel
import com.valsaro.minebex.net.BaseApiRequest

/**
 * 弹窗接口
 */
class ObmDialogQueueRequest : BaseApiRequest<ObmDialogQueueRequestModel>() {

    init {
        setApiMethod("obm.popup.list.get")
    }

}
