/*
 * Step that routes a fixed action URI through UriRouter.routeFirst and does not call next()
 * itself.
 */
package com.valsaro.beishop.home.home.homedialog.action

import com.valsaro.minebex.core.UriRouter
import com.valsaro.beishop.bdbase.ActionChain

/**
 * 指令弹窗
 */
class CommandAction: ActionChain.Step {

    override fun run() {
        UriRouter.routeFirst("beibeiaction://beidian/get_command_dialog")
    }
}
