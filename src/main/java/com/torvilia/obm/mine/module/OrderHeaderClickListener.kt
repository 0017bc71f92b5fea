/*
 * On a header tap, opens the OrderArea's target through UrlRouter and records
 * OrderHeaderClickTrack on the owning module.
 */
package com.torvilia.obm.mine.module

import android.view.View
import com.torvilia.obm.mine.model.OrderArea
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.eventClick

internal class OrderHeaderClickListener(private val module: OrderAreaModule, private val area: OrderArea) : View.OnClickListener {
    override fun onClick(v: View?) {
        UrlRouter.openUrl(module.context, area.target)
        module.eventClick(OrderHeaderClickTrack)
    }

}
