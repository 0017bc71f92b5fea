/*
 * Step that posts a fresh EventMarker on the default EventBus and does not advance the chain
 * itself.
 */
package com.valsaro.beishop.home.home.homedialog.action

import com.valsaro.beishop.bdbase.ActionChain
import com.valsaro.beishop.bdbase.event.EventMarker
import de.greenrobot.event.EventBus

class PushAction: ActionChain.Step {

    override fun run() {
        EventBus.getDefault().post(EventMarker())
    }
}
