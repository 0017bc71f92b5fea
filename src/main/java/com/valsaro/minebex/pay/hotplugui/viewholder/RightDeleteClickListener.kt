/*
 * On a tap, wraps the cell's rightDeleteEvent in a HotPlugEvents.ClickEvent and posts it on the
 * default EventBus. Nothing is posted when that event is null, and the cell must be a
 * PayProductBuyerInfoCell.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.view.View
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.pay.hotplugui.cell.PayProductBuyerInfoCell
import de.greenrobot.event.EventBus

class RightDeleteClickListener(private val cell: ItemCell<*>)
    : View.OnClickListener{
    override fun onClick(v: View?) {
        val clickEvent = HotPlugEvents.ClickEvent().apply {
            target = (cell as PayProductBuyerInfoCell).rightDeleteEvent
        }

        if (clickEvent.target != null) {
            EventBus.getDefault().post(clickEvent)
        }
    }
}
