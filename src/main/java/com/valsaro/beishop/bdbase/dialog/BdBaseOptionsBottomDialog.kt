/*
 * Bottom sheet with a title, a cancel button and a vertical list of option rows. Callers chain
 * addOptions with Option values. Each option inflates one row, and a tap on its text runs the
 * option's listener through ClickListenerWrapper, which then dismisses the sheet.
 */
package com.valsaro.beishop.bdbase.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valsaro.beishop.bdbase.R

class BdBaseOptionsBottomDialog constructor(mContext: Context) : BottomSheetDialog(mContext) {
    private var titleView: TextView?
    private var cancelView: TextView?
    private var container: LinearLayout?

    init {
        val view = layoutInflater.inflate(R.layout.layout_base_option_bottom_dialog, null)
        titleView = view.findViewById(R.id.tv_title)
        cancelView = view.findViewById(R.id.tv_cancel)
        container = view.findViewById(R.id.ll_container)
        setContentView(view)
        // The design_bottom_sheet container is made transparent so the inflated layout's own
        // background shows instead of the sheet's default.
        window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        cancelView?.setOnClickListener { dismiss() }
    }

    fun addOptions(vararg options: Option): BdBaseOptionsBottomDialog {
        options.forEachIndexed { index, option ->
            val text = option.text
            val listener = option.clickListener
            // isLast counts only this call's array: calling with 2 options and then with 1 hides
            // the divider on rows 2 and 3.
            val isLast = index == options.size - 1
            val view = LayoutInflater.from(context).inflate(R.layout.layout_options_dialog_text, null)
            val selectText = view.findViewById<TextView>(R.id.tv_select_text)
            val divider = view.findViewById<View>(R.id.view_select_divider)
            selectText?.let {
                it.text = text
                it.setOnClickListener(ClickListenerWrapper(this, listener))
            }
            divider?.visibility = if (isLast) View.GONE else View.VISIBLE
            container?.addView(view)
        }
        return this
    }

    /**
     * Text may be null, and a null listener still dismisses the sheet on click.
     */
    class Option(val text: String?, val clickListener: View.OnClickListener?)
}
