/*
 * Step that posts an Android Message, with a string tag in obj, on the default EventBus; it never
 * calls next() itself.
 */
package com.valsaro.beishop.home.home.homedialog.action

import android.os.Message
import com.valsaro.beishop.bdbase.ActionChain
import de.greenrobot.event.EventBus

/**
 * 浏览商品弹窗
 */
class BrowseProductAction : ActionChain.Step {

    override fun run() {
        val msg = Message.obtain()
        msg.obj = "show_browse_product"
        EventBus.getDefault().post(msg)
    }
}
