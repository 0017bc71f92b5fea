/*
 * Shows a small floating hint dialog from the dialog_anchor_floating layout, with the text view
 * and the top and bottom arrow images left public so callers can fill the text and choose an
 * arrow. The init block makes the close text dismiss the dialog. It then gives the window LEFT|TOP
 * gravity, so its x and y offsets count from the top-left corner, and sets a 50dp width with
 * wrap-content height.
 */
package com.valsaro.beishop.bdbase.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.R

/**
 * 用于绑定到View上显示提示信息的dialog
 */
class AnchorDialog(context: Context, isCancelOnTouchOutside: Boolean) : Dialog(context, R.style.AnchorDialog) {

    lateinit var contentView: TextView
    lateinit var topArrow: ImageView
    lateinit var bottomArrow: ImageView
    private lateinit var closeView: TextView
    var tag: String? = null
    var position: String = "top"

    companion object {}

    init {
        setCanceledOnTouchOutside(isCancelOnTouchOutside)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_anchor_floating, null)
        contentView = view.findViewById(R.id.tv_dialog_content)
        topArrow = view.findViewById(R.id.img_anchor_top)
        bottomArrow = view.findViewById(R.id.img_anchor_bottom)
        closeView = view.findViewById(R.id.tv_dialog_close)
        closeView.setOnClickListener { dismiss() }
        setContentView(view)
        window?.let { window ->
            val params = window.attributes
            params.gravity = Gravity.LEFT or Gravity.TOP
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = CommonUtil.dpToPxAppContext(50f)
            // Only the FLAG_DIM_BEHIND bit is cleared, and every other flag from the style stays,
            // so the screen behind the hint is not darkened.
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            window.attributes = params
        }
    }

}
