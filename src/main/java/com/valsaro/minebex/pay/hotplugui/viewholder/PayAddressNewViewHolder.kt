/*
 * Shows a delivery-address cell in one of two states, a filled address block or an empty-address
 * prompt, chosen by the bound cell's hasAddress flag. Factory calls onCreateView to inflate the
 * layout and look up the views, then tags the root with the holder; onCreateView must run before
 * bind, which writes to those lateinit views. Every bind posts one ClickEvent whose target name is
 * swapped for the post, and either container's click listener posts the cell's click event,
 * unchanged, on the default EventBus.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsaro.minebex.base.RadiusCellHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressNewCell
import com.valsaro.minebex.utils.ViewBindings
import de.greenrobot.event.EventBus

/**
 *
 * 收货地址
 */
class PayAddressNewViewHolder(context: Context) : RadiusCellHolder(context) {

    /**
     * Replaced on every bind; both listeners read it when clicked, so a click always reports the
     * most recently bound cell, and reading it before any bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cell: PayAddressNewCell

    private lateinit var mCellContainer: View
    private lateinit var rlNoAddress: RelativeLayout
    private lateinit var tvEditAddress: TextView
    private lateinit var rlAddressContainer: RelativeLayout
    private lateinit var tvCustomName: TextView
    private lateinit var tv_phone_num: TextView
    private lateinit var tvCustomAddress: TextView
    private lateinit var icPayAddress: ImageView
    private lateinit var icArrowMid: ImageView


    /**
     * Returns false in both branches; data that is not a PayAddressNewCell leaves the views and
     * the cell field untouched.
     */
    override fun bind(data: Any?)= if (data is PayAddressNewCell) {
        cell = data
        // Each branch sets the visibility of both containers, so a holder bound again with a cell
        // in the other state does not keep the previous state visible.
        if (cell.hasAddress) {
            rlNoAddress.visibility = View.GONE
            rlAddressContainer.visibility = View.VISIBLE
            ViewBindings.setText(tvCustomName, cell.clientName)
            ViewBindings.setText(tvCustomAddress, cell.address)
            ViewBindings.setText(tv_phone_num, cell.phoneName)
            ViewBindings.loadImage(context, icPayAddress, cell.locationIcon)
            ViewBindings.loadImage(context, icArrowMid, cell.rightImage)
            rlAddressContainer.setOnClickListener(AddressClickListener(this))
        } else {
            rlNoAddress.visibility = View.VISIBLE
            rlAddressContainer.visibility = View.GONE
            ViewBindings.setText(tvEditAddress, cell.emptyLabel)
            rlNoAddress.setOnClickListener(NoAddressClickListener(this))
        }
        // Posted on every bind, not on a click: the target object from the cell is reused, so its
        // name is swapped to "pay_open_address_aid" only for this post and then restored, keeping
        // later click posts under the original name.
        val clickEvent = HotPlugEvents.ClickEvent()
        clickEvent.target = cell.clickEvent
        val aid =  clickEvent.target.name
        clickEvent.target.name = "pay_open_address_aid"
        EventBus.getDefault().post(clickEvent)
        clickEvent.target.name = aid
        false
    } else {
        false
    }

    /**
     * The content view is the inner fl_cell_container, not the inflated root that the factory
     * returns.
     */
    override fun getContentView(): View? {
        return mCellContainer
    }

    override fun onCreateView(parent: ViewGroup): View {
        // attachToRoot is false, so the caller decides where the returned root view is added.
        val view = LayoutInflater.from(context).inflate(R.layout.pay_ui_new_address_cell, parent, false)
        mCellContainer = view.findViewById(R.id.fl_cell_container)
        rlNoAddress = view.findViewById<View>(R.id.rl_no_address) as RelativeLayout
        tvEditAddress = view.findViewById<View>(R.id.tv_edit_address) as TextView
        rlAddressContainer = view.findViewById<View>(R.id.rl_address_container) as RelativeLayout
        tvCustomName = view.findViewById<View>(R.id.tv_custom_name) as TextView
        tv_phone_num = view.findViewById(R.id.tv_phone_num)
        tvCustomAddress = view.findViewById<View>(R.id.tv_custom_address) as TextView
        icPayAddress = view.findViewById<View>(R.id.ic_pay_address) as ImageView
        icArrowMid = view.findViewById<View>(R.id.ic_arrow_mid) as ImageView
        return view
    }

    /**
     * Posts the cell's click event as-is, reading viewHolder.cell at click time rather than at
     * bind time.
     */
    private class AddressClickListener(private val viewHolder: PayAddressNewViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            val clickEvent = HotPlugEvents.ClickEvent()
            clickEvent.target = viewHolder.cell.clickEvent
            EventBus.getDefault().post(clickEvent)
        }

    }

    /**
     * Same behaviour as AddressClickListener, but it is attached to the empty-address prompt.
     */
    private class NoAddressClickListener(private val viewHolder: PayAddressNewViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            val clickEvent = HotPlugEvents.ClickEvent()
            clickEvent.target = viewHolder.cell.clickEvent
            EventBus.getDefault().post(clickEvent)
        }

    }

    /**
     * The holder is reachable later only through the root view's tag.
     */
    class Factory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val viewHolder = PayAddressNewViewHolder(context)
            val itemView = viewHolder.onCreateView(parent)!!
            itemView.tag = viewHolder
            return itemView
        }
    }


}
