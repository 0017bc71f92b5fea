/*
 * Full-screen popup that shows one image from an ImageDialogModel, with a close button. The
 * constructor inflates the layout, sizes and loads the image, and wires the clicks: close
 * dismisses the popup, while the image opens the model target, dismisses, and reports event_click.
 * showAtLocation adds a float_start report after the window appears.
 */
package com.valsaro.beishop.home.home.homedialog.action

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.homedialog.model.ImageDialogModel

/**
 * 单图弹窗
 */

class ImageDialogPopup(context: Context, private val imageModel: ImageDialogModel) : PopupWindow(context) {
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.home_popup_image_dialog, null)
        val ivClose = contentView.findViewById(R.id.iv_close) as ImageView
        val ivImg = contentView.findViewById(R.id.iv_img) as ImageView
        // 如果有设置宽高，需要设置主体图片宽高
        if (imageModel.width > 0 && imageModel.height > 0) {
            val w = (BeidianUtils.getScreenWidth(context) * (imageModel.width / 750f))
            val h = imageModel.height * w / imageModel.width
            val lp = ivImg.layoutParams
            lp.width = w.toInt()
            lp.height = h.toInt()
            ivImg.setLayoutParams(lp)
        }
        ImageLoader.with(context).load(imageModel.img).into(ivImg)
        ivClose.setOnClickListener { dismiss() }
        ivImg.setOnClickListener {
            UrlRouter.tryOpenUrl(context, imageModel.target)
            dismiss()
            // 统计点击事件
            if (imageModel.eventClick != null && imageModel.eventClick.isNotEmpty()) {
                // The tracking parameters are copied into a new HashMap<String, Any> before being
                // passed to PageTracker.
                val params = HashMap<String, Any>()
                params.putAll(imageModel.eventClick)
                PageTracker.getInstance().trackGlobalEvent("event_click", params)
            }
        }

        setContentView(contentView)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable so the popup takes input, and with outside touch off, taps outside the window
        // do not dismiss it.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(-0x67000000))
        isOutsideTouchable = false
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // 统计展示事件
        if (imageModel.floatStart != null && imageModel.floatStart.isNotEmpty()) {
            val params = HashMap<String, Any>()
            params.putAll(imageModel.floatStart)
            PageTracker.getInstance().trackGlobalEvent("float_start", params)
        }
    }
}
