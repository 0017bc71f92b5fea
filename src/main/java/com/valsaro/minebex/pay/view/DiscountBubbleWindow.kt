/*
 * Shows a popup bubble with the given tip text on a transparent background. Closing it also
 * disposes whatever Rx subscription is stored in disposable, and DismissAction lets an Rx stream
 * trigger that close.
 */
package com.valsaro.minebex.pay.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.TextView
import com.valsaro.minebex.corebusiness.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

// 会员折扣气泡窗口
class DiscountBubbleWindow(private val context: Context, text: String) : PopupWindow(context) {
    /**
     * Assigned by the caller. dismiss() disposes it, so a pending stream stops when the bubble
     * closes; it is skipped when null.
     */
    var disposable: Disposable? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_vip_discount_bubble, null)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isTouchable = true
        contentView?.findViewById<TextView>(R.id.tv_tips)?.apply {
            this.text = text
        }
    }

    companion object {

    }

    override fun dismiss() {
        disposable?.dispose()
        super.dismiss()
    }

    /**
     * Closes the bubble on any emitted value and ignores the Long itself.
     */
    class DismissAction(private val popup: DiscountBubbleWindow) : Consumer<Long> {
        override fun accept(t: Long) {
            popup.dismiss()
        }

    }
}
