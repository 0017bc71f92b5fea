/*
 * Step that does nothing but advance the chain to the next step.
 */
package com.valsaro.beishop.home.home.homedialog.action

import com.valsaro.beishop.bdbase.ActionChain

class EmptyAction: ActionChain.Step {
    override fun run() {
        ActionChain.getInstance().next()
    }
}
