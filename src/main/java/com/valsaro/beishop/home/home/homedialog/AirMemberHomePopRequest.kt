/*
 * Builds the home popup request, typed to AirMemberHomePopModel, by setting only its API method in
 * init.
 */
package com.valsaro.beishop.home.home.homedialog

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beishop.home.home.homedialog.model.AirMemberHomePopModel

class AirMemberHomePopRequest : BaseApiRequest<AirMemberHomePopModel>() {
    init {
        setApiMethod("beidian.airmember.home.popup")
    }
}
