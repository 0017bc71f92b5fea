/*
 * A 300dp-wide dimmed dialog showing a title, a description, an optional image and two buttons,
 * all filled from a CancelOrderDialogModel. Build it, set cancelListener, call bindModel, then
 * show. The left button (tv_cancel) runs cancelListener and then dismisses. The right button
 * (tv_sure) only dismisses.
 */
package com.valsaro.minebex.order.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.order.model.CancelOrderDialogModel
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

class CancelOrderDialog private constructor(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    private var cancelOrderModel: CancelOrderDialogModel? = null
    private lateinit var contentView: View
    @JvmField var cancelListener: View.OnClickListener? = null

    /**
     * The primary constructor is private, so every instance goes through this one and gets the dim
     * style.
     */
    constructor(context: Context): this(context, R.style.dialog_dim)

    init {
        window?.setWindowAnimations(R.style.BdBaseDialogAnimation)
        contentView = layoutInflater.inflate(R.layout.obm_cancel_order_dialog_layout, null)
        // The width is fixed at 300dp, converted to pixels. The height follows the content.
        setContentView(contentView, ViewGroup.LayoutParams(BeidianUtils.dpToPx(300f), ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun bindModel(model: CancelOrderDialogModel?) {
        cancelOrderModel = model

        cancelOrderModel?.let {
            findViewById<TextView>(R.id.tv_title).text = it.title
            findViewById<TextView>(R.id.tv_desc).text = it.subTitle

            // A null or empty img hides the image view, so it takes no space, instead of loading
            // nothing.
            if (it.img.isNullOrEmpty()){
                findViewById<ImageView>(R.id.iv_img).visibility=View.GONE
            }else{
                findViewById<ImageView>(R.id.iv_img).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.iv_img).loadImgByUrl(it.img)
            }

            findViewById<TextView>(R.id.tv_cancel).text = it.leftBtn
            findViewById<TextView>(R.id.tv_sure).text = it.rightBtn
        }


        // Both click handlers are set even when the model is null, so the buttons are wired only
        // after bindModel has been called once. The listener runs before the dialog is dismissed.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            cancelListener?.onClick(it)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
    }
}
