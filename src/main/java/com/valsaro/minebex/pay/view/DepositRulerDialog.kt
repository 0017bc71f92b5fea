/*
 * Shows deposit rules in a full-width dialog anchored to the bottom of the screen. onCreate
 * inflates the layout, fills the title from rulerInfo and hands its contents list to the nested
 * Adapter, which binds a title and a description per row through ViewHolder. The close icon only
 * dismisses, while the bottom button first calls listener.onBtnClick and then dismisses. A null
 * rulerInfo leaves the title empty and the list with zero rows.
 */
package com.valsaro.minebex.pay.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.hotplugui.cell.DepositRuleInfoCell

class DepositRulerDialog(
    context: Context,
    private
    val rulerInfo: DepositRuleInfoCell.RightLabelInfo.RuleInfo?,
    private val listener:OnBtnClickListener
) : Dialog(context, R.style.dialog_dim) {

    /**
     * Callback for the bottom button; it runs before the dialog is dismissed.
     */
    interface OnBtnClickListener{
        fun onBtnClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_deposit_ruler)
        // A transparent background lets the layout's own background show instead of the default
        // window background.
        window?.setBackgroundDrawable(ColorDrawable(0))
        val lp: WindowManager.LayoutParams? = window?.attributes
        // Attributes are copied out, edited and set back, so the gravity and width changes reach
        // the window.
        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        setCanceledOnTouchOutside(true)

        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_title)?.text = rulerInfo?.title
        findViewById<RecyclerView>(R.id.rv_list)?.layoutManager = LinearLayoutManager(context)
        // rulerInfo or its contents may be null; Adapter then reports zero items instead of
        // failing.
        findViewById<RecyclerView>(R.id.rv_list)?.adapter = Adapter(context, rulerInfo?.contents)
        findViewById<TextView>(R.id.tv_bottom)?.setOnClickListener {
            findViewById<View?>(R.id.tvBtnBottom)
            listener.onBtnClick()
            dismiss()
        }
    }

    class Adapter(
        private val context: Context,
        private val items: List<DepositRuleInfoCell.RightLabelInfo.RuleInfo.RuleItem>?
    ) :
        RecyclerView.Adapter<ViewHolder?>() {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // getItemCount returns 0 for a null list, so this only runs with real items; each row
            // shows its item's title and desc.
            holder.titleView?.text = items?.get(position)?.title
            holder.contentView?.text = items?.get(position)?.desc
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_deposit_ruler, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

    }

    /**
     * Both views are nullable, so a layout missing either id leaves that field null and binding
     * simply skips it.
     */
    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val titleView: TextView? = view.findViewById(R.id.tv_title)
        val contentView: TextView? = view.findViewById(R.id.tv_content)
    }

}
