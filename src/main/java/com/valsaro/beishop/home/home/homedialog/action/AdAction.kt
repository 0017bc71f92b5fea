/*
 * Step that builds an ads request from AdsRequestFactory with a fixed argument and submits it,
 * without calling next() itself.
 */
package com.valsaro.beishop.home.home.homedialog.action

import com.valsaro.minebex.ad.AdsRequestFactory
import com.valsaro.beishop.bdbase.ActionChain

class AdAction: ActionChain.Step {
    override fun run() {
        val request = AdsRequestFactory.createRequest(39).build()
        request.submit()
    }
}
