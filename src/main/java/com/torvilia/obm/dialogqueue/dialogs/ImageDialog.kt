/*
 * Shows an image described by an ObmImageDialogModel over the whole window, with its size, link
 * target and tracking maps all taken from the model. A null model gives a dialog with no resize,
 * no target and no events. show displays the dialog first and then sends floatStart as a
 * float_start event. Tapping the image opens model.target, dismisses the dialog and sends
 * eventClick as event_click, and empty or null maps send nothing.
 */
package com.torvilia.obm.dialogqueue.dialogs

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.widget.ImageView
import com.torvilia.obm.dialogqueue.model.ObmImageDialogModel
import com.bumptech.glide.Glide
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.UrlRouter

class ImageDialog(context: Context, private val model: ObmImageDialogModel?) : Dialog(context, R.style.dialog_dim) {
    override fun show() {
        super.show()
        model?.floatStart?.apply {
            if (isNotEmpty()) {
                val map = java.util.HashMap<String, Any>()
                map.putAll(this)
                PageTracker.getInstance().trackGlobalEvent("float_start", map)
            }
        }
    }

    init {
        setContentView(R.layout.layout_obm_image_dialog)
        setCanceledOnTouchOutside(true)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setWindowAnimations(R.style.BdBaseDialogAnimation)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // The width is scaled against a 750-unit-wide design. With a 1080 px screen and a 600 by
        // 400 model, the view becomes 1080 * 600 / 750 = 864 px wide and 864 * 400 / 600 = 576 px
        // tall. Requiring both sizes to be above zero avoids dividing by zero.
        if ((model?.height ?: 0) > 0 && (model?.width ?: 0) > 0) {
            val nativeWidth = BeidianUtils.getScreenWidth(context).toFloat() * ((model!!.width.toFloat())/(750F))
            val height = nativeWidth * 1F * model.height / model.width
            val lp = findViewById<ImageView>(R.id.iv_img).layoutParams
            lp.width = nativeWidth.toInt()
            lp.height = height.toInt()
            findViewById<ImageView>(R.id.iv_img).layoutParams = lp
        }
        Glide.with(context).load(model?.image).into(findViewById<ImageView>(R.id.iv_img))
        findViewById<ImageView>(R.id.iv_img).setOnClickListener {
            UrlRouter.openTarget(context, model?.target)
            dismiss()
            // Tracking runs after dismiss and the target launch, using the same copy-if-non-empty
            // rule as show.
            model?.eventClick?.apply {
                if(isNotEmpty()){
                    val map = java.util.HashMap<String, Any>()
                    map.putAll(this)
                    PageTracker.getInstance().trackGlobalEvent("event_click", map)
                }
            }
        }
    }
}
