/*
 * Request for the "obm.app.about.us.get" API method, parsed into AboutModel.
 */
package com.valsaro.beishop.mine.settings.request

import com.valsaro.beishop.bdbase.BdBaseRequest
import com.valsaro.beishop.mine.settings.model.AboutModel

class GetAccountInfo :BdBaseRequest<AboutModel>(){
    init {
        apiMethod = "obm.app.about.us.get"
    }
}
