/*
 * A bottom sheet with online and telephone customer-service rows plus a cancel row, built entirely
 * in init from the constructor arguments. Each service row calls its Listener method and then
 * dismisses. Cancel only dismisses. list decides whether the phone row shows and how it is
 * labelled, and s only decides whether the online row shows.
 */
package com.valsaro.minebex.order.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valsaro.minebex.corebusiness.R
import kotlinx.android.synthetic.main.layout_shipment_bottom_dialog.*

class ShipmentBottomDialog constructor(
    mContext: Context,
    list: MutableList<String>?,
    s: String?,
    listener: Listener
) : BottomSheetDialog(mContext) {

    init {
        setContentView(layoutInflater.inflate(R.layout.layout_shipment_bottom_dialog, null))

        window?.let {
            // design_bottom_sheet is the Material bottom-sheet container. Clearing its background
            // leaves only the inflated layout's own background drawn.
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
        }

        // These synthetic view properties resolve against the content view, so they work only
        // after the setContentView call above.
        tv_cancel?.setOnClickListener {
            dismiss()
        }

        tv_custom_service_online?.setOnClickListener {
            listener.onOnlineServiceClick()
            dismiss()
        }

        tv_custom_service_tel?.setOnClickListener {
            listener.onTelServiceClick()
            dismiss()
        }

        if (null == list || list.isEmpty()) {
            tv_custom_service_tel?.visibility = View.GONE
        } else {
            tv_custom_service_tel?.visibility = View.VISIBLE
            // The number is appended only when there is exactly one non-empty entry. With ["123"]
            // the label ends in 123. With two entries, or a single empty one, the label carries no
            // number.
            if (list.size == 1 && !TextUtils.isEmpty(list[0])) {
                tv_custom_service_tel?.text = "电话客服 ${list[0]}"
            } else {
                tv_custom_service_tel?.text = "电话客服"
            }
        }

        // Only the emptiness of s is used; its text is never shown.
        if (TextUtils.isEmpty(s)) {
            tv_custom_service_online?.visibility = View.GONE
        } else {
            tv_custom_service_online?.visibility = View.VISIBLE
        }

        // The divider appears only when both the phone row and the online row are visible.
        val showDivider = !list.isNullOrEmpty() && !TextUtils.isEmpty(s)
        divider?.visibility = if (showDivider) View.VISIBLE else View.GONE
    }


    interface Listener {
        fun onOnlineServiceClick()
        fun onTelServiceClick()
    }
}
