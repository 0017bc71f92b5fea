/*
 * Renders a pay-page experience card. onCreateView inflates the layout and caches its views, and
 * bind then fills them with the cell's title, description, text colors and background image. A
 * question icon appears only when the cell has a dialog title. Tapping it builds a tip dialog from
 * the cell's dialog fields. bind depends on the views cached by onCreateView, because mFlContainer
 * is lateinit and reading it before inflation throws.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.base.RadiusCellHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.pay.dialog.CommissionTipDialog
import com.valsaro.minebex.pay.hotplugui.cell.PayVipExperienceCardCell
import com.valsaro.minebex.pay.model.CommissionDoubleTipData
import com.valsaro.minebex.utils.ViewBindings
import com.valsaro.beishop.bdbase.BeidianUtils

class ExperienceCardViewHolder(context: Context) : RadiusCellHolder(context) {
    /**
     * Last bound cell. The click listener reads its dialog fields at tap time, so after a rebind a
     * tap shows the new cell's content.
     */
    var cell: PayVipExperienceCardCell? = null
    private lateinit var mFlContainer: FrameLayout
    private var title: TextView? = null
    private var desc: TextView? = null
    private var bgImage: ImageView? = null
    private var questionIcon: ImageView? = null

    /**
     * Data that is not a PayVipExperienceCardCell, including null, leaves the views unchanged. The
     * result is always false.
     */
    override fun bind(data: Any?): Boolean {
        val item = data as ItemCell<*>?
        if (item is PayVipExperienceCardCell) {
            this.cell = item as PayVipExperienceCardCell
            ViewBindings.setText(title, this.cell?.title)
            ViewBindings.setText(desc, this.cell?.desc)
            this.cell?.let { ViewBindings.setTextColor(title, it.titleColor) }
            this.cell?.let { ViewBindings.setTextColor(desc, it.descColor) }
            ViewBindings.loadImage(context, bgImage, this.cell?.bgImg)
            if (!TextUtils.isEmpty(this.cell?.dialogTitle)) {
                questionIcon?.visibility = View.VISIBLE
                // The listener holds the holder, not the cell, so it stays correct after later
                // binds without being replaced.
                questionIcon?.setOnClickListener(DialogClickListener(this))
            } else {
                questionIcon?.visibility = View.GONE
            }
            // Cleared on every successful bind, so the container never draws the background set in
            // the layout.
            mFlContainer.background = null
        }
        return false
    }

    /**
     * 对外接口
     */
    override fun getContentView(): View {
        return mFlContainer
    }

    override fun onCreateView(group: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pay_ui_vip_experience_card, group, false)
        mFlContainer = view.findViewById(R.id.fl_container)

        title = view.findViewById(R.id.tv_title)
        desc = view.findViewById(R.id.tv_desc)

        bgImage = view.findViewById(R.id.iv_bg)
        questionIcon = view.findViewById(R.id.iv_question)
        return view
    }

    private class DialogClickListener(private val holder: ExperienceCardViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            val data: CommissionDoubleTipData = CommissionDoubleTipData(holder.cell?.dialogTitle,holder.cell?.dialogContent,holder.cell?.dialogBtnDesc)
            val dialog = CommissionTipDialog(holder.context, data)
            // The dialog is built on every tap but shown only when BeidianUtils does not report
            // the activity resolved from the holder's context as dead.
            if (!BeidianUtils.isActivityDead(BeidianUtils.getActivity(holder.context))) {
                dialog.show()
            }
        }
    }

    class Factory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = ExperienceCardViewHolder(context)
            val view: View = holder.createView(parent)
            // Storing the holder in the view's tag lets code that has only the view get back to
            // the holder.
            view.tag = holder
            return view
        }


    }
}
