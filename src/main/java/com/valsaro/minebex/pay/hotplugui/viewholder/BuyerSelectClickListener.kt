/*
 * Handles taps on the buyer-selection row. When the cell's click event is an UnknownClickEvent of
 * type pay_product_buyer_info_show, it opens a RealBuyerSelectDialog on the host activity's
 * fragment manager, preset with the ids and the count read from the event's parameters. Every
 * other event is passed to EventCenter.dispatch with the view holder's context.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import androidx.fragment.app.DialogFragment
import android.view.View
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.dialog.RealBuyerSelectDialog
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent
import com.valsaro.minebex.pay.hotplugui.cell.PayProductBuyerInfoSelectCell
import java.util.ArrayList

/**
 * The cell must be a PayProductBuyerInfoSelectCell, because onClick casts it without a check and
 * would throw a ClassCastException otherwise.
 */
class BuyerSelectClickListener(private val viewHolder: PayProductBuyerInfoSelectViewHolder, private val cell: ItemCell<*>)
    : View.OnClickListener{
    override fun onClick(v: View?) {
        (cell as PayProductBuyerInfoSelectCell).clickEvent.let {
            if (it is UnknownClickEvent) {
                // Only this event type opens the picker. Any other event, or a non-UnknownClickEvent,
                // goes to EventCenter unchanged.
                if ("pay_product_buyer_info_show" == it.type) {
                    // open the buyer picker with the already selected ids preset
                    val idList = arrayListOf<String>()
                    val ids = (cell as PayProductBuyerInfoSelectCell).clickEvent?.getParam("select_buyer_ids")
                    if (null != ids) {
                        // A value such as "a,b" yields two ids. Parts are not trimmed, so "a, b"
                        // keeps the leading space on the second id.
                        ids.split(",").forEach {
                            idList.add(it)
                        }
                    }
                    val realBuyerSelectDialog = RealBuyerSelectDialog().apply {
                        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim)
                    }

                    // The view holder's context must be a BaseActivity. When num_select_need is
                    // absent, or the click event is null, the dialog receives 0.
                    realBuyerSelectDialog.showWithSelection((viewHolder.context as BaseActivity).supportFragmentManager,
                            RealBuyerSelectDialog::class.java.name, (cell as PayProductBuyerInfoSelectCell).clickEvent?.getIntParam("num_select_need") ?:0, idList as ArrayList<String>)
                } else {
                    EventCenter.dispatch(viewHolder.context, cell.clickEvent)
                }
            } else {
                EventCenter.dispatch(viewHolder.context, cell.clickEvent)
            }
        }
    }
}
