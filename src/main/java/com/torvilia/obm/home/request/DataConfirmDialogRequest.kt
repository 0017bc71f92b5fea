/*
 * Declares an API request that only sets its method name, and its response is read as ObmBaseModel
 * wrapping DataConfirmDialogModel.
 */
package com.torvilia.obm.home.request

import com.torvilia.obm.dialogqueue.model.DataConfirmDialogModel
import com.torvilia.obm.model.ObmBaseModel
import com.valsaro.minebex.net.BaseApiRequest

class DataConfirmDialogRequest: BaseApiRequest<ObmBaseModel<DataConfirmDialogModel>>() {

    init {
        setApiMethod("obm.pop.up.privacy.get")
    }


}
