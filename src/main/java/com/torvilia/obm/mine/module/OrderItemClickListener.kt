/*
 * On an order entry tap, opens that item's target through UrlRouter, then records OrderItemTrack
 * on the owning OrderAreaModule.
 */
package com.torvilia.obm.mine.module

import android.view.View
import com.torvilia.obm.mine.model.OrderArea
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.eventClick

internal class OrderItemClickListener(private val item: OrderArea.Item, private val module: OrderAreaModule) : View.OnClickListener {
    override fun onClick(v: View?) {
        UrlRouter.openUrl(module.context, item.target)
        module.eventClick(OrderItemTrack)
    }

}
