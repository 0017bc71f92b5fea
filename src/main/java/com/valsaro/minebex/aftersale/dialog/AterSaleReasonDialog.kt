/*
 * Shows the reason strings as a radio list in a full-width dialog pinned to the bottom of the
 * screen, with the row at selectedIndex checked. A tap on a row goes through ReasonClickListener,
 * which passes that row's position to the ReasonSelectListener. The dialog itself neither moves
 * the check nor dismisses on a tap. The reasons list and selectedIndex are fixed when the dialog
 * is built, and the dialog and its adapter share them. The dialog closes from tv_close or a touch
 * outside it.
 */
package com.valsaro.minebex.aftersale.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.beishop.bdbase.DisplayUtils

/**
 * 售后原因选择弹窗
 */
class AterSaleReasonDialog(context: Context, private val reasons: List<String>?, private val selectedIndex: Int, private val listener: ReasonSelectListener?) : Dialog(context, R.style.dialog_dim) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires a window feature to be requested before content is set, so this call
        // must stay ahead of setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_after_sale_reason, null, false))
        // The transparent window background leaves only what the inflated layout draws itself.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = window?.attributes
        with(attributes) {
            this?.gravity = Gravity.BOTTOM
            this?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Assigning the attributes back makes the window apply the new gravity and width.
        window?.attributes = attributes
        setCanceledOnTouchOutside(true)

        findViewById<RecyclerView>(R.id.rv_reason)?.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_reason)?.adapter = AterSaleReasonAdapter(context, reasons, selectedIndex, listener)
        // With more than seven reasons the list gets a fixed height of 350dp and scrolls, so eight
        // reasons are capped while seven keep the layout height; a null list skips the check.
        reasons?.size?.let {size ->
            if(size>7){
                findViewById<RecyclerView>(R.id.rv_reason)?.run {
                    layoutParams?.height = DisplayUtils.dpToPx(350f)
                }
            }
        }
        findViewById<TextView>(R.id.tv_close)?.setOnClickListener { dismiss() }
    }

    /**
     * Binds one row per reason string, with each row's click going to ReasonClickListener.
     */
    class AterSaleReasonAdapter(private val context: Context, val reasons: List<String>?, private val selectedIndex: Int,  val listener: ReasonSelectListener?) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ViewHolder
            // Only the row whose position equals selectedIndex is checked, so a negative or
            // out-of-range index leaves every row unchecked.
            viewHolder.radioButton?.isChecked = position == selectedIndex
            viewHolder.reasonText?.text = reasons?.get(position)
            // Each bind sets a fresh listener, so a recycled row reports its current position.
            viewHolder.container?.setOnClickListener(ReasonClickListener(this, position))
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            val root = LayoutInflater.from(context).inflate(R.layout.trade_aftersale_item_layout, parent, false)
            return ViewHolder(root)
        }

        /**
         * A null reasons list shows zero rows, so onBindViewHolder never reads it.
         */
        override fun getItemCount() = reasons?.size ?: 0
    }

    /**
     * Receives the zero-based position of the tapped reason.
     */
    interface ReasonSelectListener {
        fun onSelect(selectedIndex: Int)
    }

    /**
     * Each view is nullable and used with safe calls, so an id that is missing from the row layout
     * leaves that part unbound.
     */
    class ViewHolder(rootView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(rootView) {
        val radioButton: RadioButton? = rootView.findViewById(R.id.radio_btn)
        val reasonText: TextView? = rootView.findViewById(R.id.tv_reason)
        val container: RelativeLayout? = rootView.findViewById(R.id.rl_container)
    }
}
