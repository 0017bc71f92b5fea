/*
 * Shows a card-usage row on the checkout page, with title, price, left card image and an optional
 * tip icon. onCreateView must run before bindData, since it assigns the lateinit views that
 * bindData writes. bindData accepts only ItemCell data and fills the views just for a
 * PayCardUsedTipsCell. When tip data exists, a container tap goes to TipIconClickListener, which
 * builds a CommissionTipDialog from the cell's payTipModle. Factory creates the view and tags it
 * with its holder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.base.RadiusCellHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.pay.dialog.CommissionTipDialog
import com.valsaro.minebex.pay.hotplugui.cell.PayCardUsedTipsCell
import com.valsaro.minebex.pay.model.CommissionDoubleTipData
import com.valsaro.minebex.utils.ViewBindings
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

class PayCardUsedTipsViewHolder(context: Context) : RadiusCellHolder(context) {

    private lateinit var cellContainer: View
    private lateinit var tvTitle: TextView
    private lateinit var tvPrice: TextView
    private lateinit var ivLeftIcon: ImageView
    private lateinit var ivQuestion: ImageView
    private lateinit var llIconContainer: View
    private lateinit var cell : PayCardUsedTipsCell

    override fun bindData(data: Any): Boolean {
        // Non-ItemCell data fails this cast with ClassCastException; other ItemCell types pass
        // through and return false.
        val cell = data as ItemCell<*>
        if (cell is PayCardUsedTipsCell) {
            this.cell = cell
            tvTitle.text = this.cell.cardUsed
            tvPrice.text = this.cell.valuePrice
            // When tipData is null the icon and the listener of an earlier bind are cleared.
            if (this.cell.tipData != null){
                // The icon URL is read from the tip_icon entry; a missing entry yields null.
                val tip = this.cell.tipData?.get("tip_icon")?.asString
                ViewBindings.loadImage(context, ivQuestion, tip)
                cellContainer.setOnClickListener(TipIconClickListener(this, cell))
            } else {
                ivQuestion.setImageDrawable(null)
                cellContainer.setOnClickListener(null)
            }
            val cardImgData = this.cell.cardImgData
            if (cardImgData != null) {
                ivLeftIcon.loadImgByUrl(cardImgData.img)
                // Image sizes are halved before dpToPx: an imgWidth of 48 becomes 24 dp.
                ivLeftIcon.layoutParams.width = BeidianUtils.dpToPx(cardImgData.imgWidth / 2f)
                ivLeftIcon.layoutParams.height = BeidianUtils.dpToPx(cardImgData.imgHeight / 2f)
            }
            // Only radius type 0 switches the icon container to wrap its content; other types keep
            // the width from the layout or an earlier bind.
            if (getRadiusType(cell) == 0) {
                llIconContainer.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        return false
    }

    override fun getContentView(): View = cellContainer

    override fun onCreateView(parent: ViewGroup): View {
        val inflateView = LayoutInflater.from(context).inflate(R.layout.pay_card_used_tip_cell, parent, false)
        cellContainer = inflateView.findViewById(R.id.rl_cell_container)
        tvTitle = inflateView.findViewById(R.id.tv_title)
        tvPrice = inflateView.findViewById(R.id.tv_price)
        ivLeftIcon = inflateView.findViewById(R.id.iv_left_icon)
        ivQuestion = inflateView.findViewById(R.id.iv_question)
        llIconContainer = inflateView.findViewById(R.id.ll_icon_container)
        return inflateView
    }

    class Factory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = PayCardUsedTipsViewHolder(context)
            // createView returning null would throw NullPointerException here.
            val itemView = holder.createView(parent)!!
            itemView.setTag(holder)
            return itemView
        }
    }

    /**
     * Holds the cell it was created with, so the dialog shows that bind's texts; host supplies
     * only the context.
     */
    private class TipIconClickListener(private val host: PayCardUsedTipsViewHolder, private val cell : ItemCell<*>) : View.OnClickListener {
        override fun onClick(v: View) {
            // Title, contents and button text are each null when payTipModle is null.
            val payTipModle = (cell as PayCardUsedTipsCell).payTipModle
            val title = payTipModle?.title
            val commissionContents = payTipModle?.commissionContents
            val buttonDesc = payTipModle?.buttonDesc
            /* 弹框 */
            val data = CommissionDoubleTipData(title, commissionContents, buttonDesc)
            val dialog = CommissionTipDialog(host.context, data)
            dialog.show()
        }
    }
}
