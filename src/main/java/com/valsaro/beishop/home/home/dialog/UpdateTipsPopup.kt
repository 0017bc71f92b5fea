/*
 * Shows a text tip in a wrap-content bubble with a transparent background that closes on an
 * outside touch. A caller may store an Rx subscription in disposable, and dismiss() disposes it
 * before closing the popup. TimerConsumer or DismissConsumer close the popup when a timer emits.
 */
package com.valsaro.beishop.home.home.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.valsaro.beishop.home.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class UpdateTipsPopup : PopupWindow{
    val context : Context
    val text : String

    /**
     * Disposed in dismiss(). Storing the timer subscription here means an early close also stops
     * the timer.
     */
    var disposable : Disposable ?= null

    constructor(context: Context, text: String) : super(context) {
        this.context = context
        this.text = text

        // Inflated with no parent, so the width and height set below decide the popup's size.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_concern_update_tips_bubble, null)
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.isOutsideTouchable = true
        this.isTouchable = true
        contentView?.findViewById<TextView>(R.id.tv_tips)?.text = text
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Disposing first stops a pending timer from calling dismiss again after the popup is closed.
     */
    override fun dismiss() {
        disposable?.dispose()
        super.dismiss()
    }

    /** Closes the popup when its timer fires. */
    class TimerConsumer(private val popup: UpdateTipsPopup) : Consumer<Long> {
        override fun accept(t: Long) {
            popup.dismiss()
        }
    }

    companion object
}
