/*
 * Asks the user to confirm data use. The description text gets a clickable, colored link over its
 * first 《…》 section that points at model.target. The confirm button sends a DataConfirmRequest and
 * closes the dialog. When the model has an image, it then opens an ImageDialog built from that
 * image and its sizes. Back presses and outside taps are turned off each time the dialog is shown.
 */
package com.torvilia.obm.dialogqueue.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.torvilia.obm.dialogqueue.DataConfirmRequest
import com.torvilia.obm.dialogqueue.LinkSpan
import com.torvilia.obm.dialogqueue.model.ObmImageDialogModel
import com.torvilia.obm.dialogqueue.model.ObmPrivacyDialogModel
import com.torvilia.obm.model.ObmBaseModel
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.R
import kotlinx.android.synthetic.main.obm_data_confirm_dialog_layout.*

/**
 * @Description：obm 数据确认弹窗
 */


class PrivacyDialog private constructor(context: Context, themeResId: Int, model: ObmPrivacyDialogModel) : Dialog(context, themeResId) {

    private var contentView: View

    constructor(context: Context, model: ObmPrivacyDialogModel) : this(context, R.style.data_confirm_dialog, model)

    // tv_desc and tv_sure are synthetic view lookups, so they resolve only after setContentView
    // below has run.
    init {
        window?.setWindowAnimations(R.style.BdBaseDialogAnimation)
        // 设置内容
        contentView = layoutInflater.inflate(R.layout.obm_data_confirm_dialog_layout, null)
        val params = ViewGroup.LayoutParams(BeidianUtils.dpToPx(300f), ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(contentView, params)
        //链接设置
        val target = model.target
        val s = tv_desc.text.toString()
        val string = SpannableString(s)
        // The span runs from the first 《 through the first 》, with both marks included: in "Read
        // 《Terms》 now" start is 5 and end is 11 + 1 = 12.
        val start: Int = s.indexOf("《")
        val end: Int = s.indexOf("》") + 1
        string.setSpan(LinkSpan(this.context, target), start,
                end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        string.setSpan(ForegroundColorSpan(Color.parseColor("#0FA8F5")), start,
                end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tv_desc.setText(string)
        tv_desc.setHighlightColor(this.context.resources.getColor(R.color.translate))
        // LinkMovementMethod makes the TextView pass taps on to LinkSpan.
        tv_desc.movementMethod = LinkMovementMethod.getInstance()
        tv_sure.setOnClickListener {
            val request = DataConfirmRequest()
            request.setRequestListener(object : ResultCallback<ObmBaseModel<String>> {
                override fun onSuccess(result: ObmBaseModel<String>?) {
                }

                override fun onError(e: Exception?) {
                }

                override fun onComplete() {
                }
            })
            // The request's callbacks are empty, so the dialog closes without waiting for or
            // reacting to the result.
            ApiBlockChecker.checkBlocked(request)
            dismiss()
            if (!TextUtils.isEmpty(model.image)) {
                // Missing sizes become 0, which makes ImageDialog skip resizing and keep the
                // layout size.
                val imageModel = ObmImageDialogModel(model.image, model.height
                        ?: 0, model.width ?: 0)
                ImageDialog(context, imageModel).show()
            }
        }
    }

    override fun show() {
        if (context != null) {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            super.show()
        }
    }
}
