/*
 * Renders the allowance block of the checkout page inside a hot-plug cell list. onCreateView
 * inflates the layout and caches its views, then onBindCell fills them from a PayAllowanceCell.
 * The bound cell is kept in a field, so the container's click handler reads the dialog texts of
 * whichever cell was bound last. When the cell has a dialog title, the question icon is shown and
 * a container tap opens CommissionTipDialog; otherwise the icon is hidden and the tap does
 * nothing. Factory builds the holder, creates its view and stores the holder as the view's tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.pay.dialog.CommissionTipDialog
import com.valsaro.minebex.pay.hotplugui.cell.PayAllowanceCell
import com.valsaro.minebex.pay.model.CommissionDoubleTipData
import com.valsaro.minebex.utils.ViewBindings
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.extension.eventClick

/**
 * 结算页津贴模块
 */
class PayAllowanceViewHolder(context: Context) : CellViewHolder<Any>(context) {

    private var cell: PayAllowanceCell? = null
    private var containerView: View? = null

    private var tvTitle: TextView? = null
    private var tvDesc: TextView? = null
    private var tvAllowance: TextView? = null
    private var ivQuestion: ImageView? = null
    private var ivBg: ImageView? = null


    /**
     * Design size of the block; the bound container height keeps this 726:100 ratio against the
     * screen width.
     */
    private val designWidth = 726
    private val designHeight = 100

    override fun onCreateView(parent: ViewGroup): View {
        val inflateView = LayoutInflater.from(context).inflate(R.layout.pay_allowance_ui_layout, parent, false)
        containerView = inflateView.findViewById(R.id.cl_container)
        tvTitle = inflateView.findViewById(R.id.tv_title)
        tvDesc = inflateView.findViewById(R.id.tv_desc)
        tvAllowance = inflateView.findViewById(R.id.tv_allowance)
        ivQuestion = inflateView.findViewById(R.id.iv_question_mark)
        ivBg = inflateView.findViewById(R.id.iv_bg)
        return inflateView
    }

    /**
     * Any data other than PayAllowanceCell leaves the views untouched; the result is false in
     * every case.
     */
    override fun onBindCell(data: Any): Boolean {
        if (data is PayAllowanceCell) {
            cell = data
            ViewBindings.setText(tvTitle, cell?.title)
            ViewBindings.setTextColor(tvTitle, cell!!.textColor)
            ViewBindings.setText(tvDesc, cell?.desc)
            ViewBindings.setTextColor(tvDesc, cell!!.textColor)
            ViewBindings.setText(tvAllowance, cell?.allowance)
            ViewBindings.setTextColor(tvAllowance, cell!!.textColor)
            ViewBindings.loadImage(context, ivBg, cell?.bgImgUrl)
            // A margin of zero or less leaves the title's start margin as the layout or an earlier
            // bind set it; positive values go through halfDpToPx.
            if (cell!!.leftMargin > 0){
                val layoutParams = tvTitle?.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginStart = BeidianUtils.halfDpToPx(cell!!.leftMargin)
            }
            if (!TextUtils.isEmpty(cell?.dialogTitle)) {
                ivQuestion?.visibility = View.VISIBLE
                containerView?.setOnClickListener {
                    this@PayAllowanceViewHolder.eventClick { "e_name" to "年货津贴-结算页面津贴模块-问号点击" }
                    /* 弹框 */
                    val data = CommissionDoubleTipData(cell?.dialogTitle, cell?.dialogContent, cell?.dialogBtnDesc)
                    val dialog = CommissionTipDialog(context, data)
                    // The dialog is only shown while the activity found from the context is not
                    // dead.
                    if (!BeidianUtils.isActivityDead(BeidianUtils.getActivity(context))) {
                        dialog.show()
                    }
                }
            } else {
                ivQuestion?.visibility = View.GONE
                // Replaces the dialog listener an earlier bind may have set, so a reused view does
                // not open a stale dialog.
                containerView?.setOnClickListener(NoOpClickListener)
            }
            // Integer math: on a 1080 px wide screen the height is 1080 * 100 / 726 = 148 px.
            containerView?.layoutParams?.height = BeidianUtils.getScreenWidth(context) * designHeight / designWidth
        }
        return false
    }

    /** 啥都不干的监听 */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    class Factory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = PayAllowanceViewHolder(context)
            val itemView = holder.createView(parent)
            itemView.setTag(holder)
            return itemView
        }
    }
}
