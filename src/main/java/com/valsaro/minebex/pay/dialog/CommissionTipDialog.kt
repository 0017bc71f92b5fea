/*
 * Builds a commission tip card entirely in its constructor. The title and body are parsed as HTML,
 * with the body's newlines turned into line breaks, and the confirm button takes its text from the
 * data and dismisses on click. The card is the screen width minus 76dp, and the body scrolls. When
 * a tracking map is given, a float_start event is recorded at construction rather than at show.
 */
package com.valsaro.minebex.pay.dialog

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.model.CommissionDoubleTipData
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BeidianUtils

class CommissionTipDialog(context: Context, commissionTipData: CommissionDoubleTipData, map: Map<String, Any?>? = null) : Dialog(context, R.style.dialog_dim) {

    init {
        setContentView(R.layout.layout_dialog_double_card_info)
        setCanceledOnTouchOutside(true)
        val ll_container = findViewById<LinearLayout>(R.id.ll_container)
        // The cast throws if the container is missing or its params are not LinearLayout params.
        val layoutParamsLL_container = ll_container?.layoutParams as LinearLayout.LayoutParams
        // For example, a 1080px-wide screen at density 3 gives 1080 − 228 = 852px.
        layoutParamsLL_container.width = CommonUtil.getScreenWidth(context) - BeidianUtils.dpToPx(76f)

        val tv_commission_content = findViewById<TextView>(R.id.tv_commission_content)
        tv_commission_content.movementMethod = ScrollingMovementMethod.getInstance()

        findViewById<TextView>(R.id.tv_tip)?.let { textView ->
            textView.text = Html.fromHtml(commissionTipData.title)
        }

        // "\r\n" must be replaced first, or the "\n" pass would leave a stray "\r" before each
        // break. Both passes overwrite contents on the caller's data object.
        commissionTipData.contents = commissionTipData.contents?.replace("\r\n", "<br/>")
        commissionTipData.contents = commissionTipData.contents?.replace("\n", "<br/>")

        findViewById<TextView>(R.id.tv_commission_content)?.let { textView ->
            textView.text = Html.fromHtml(commissionTipData.contents)
        }
        findViewById<TextView>(R.id.tv_confirm)?.let { textView ->
            textView.text = commissionTipData.btnDesc
        }
        findViewById<TextView>(R.id.tv_confirm)?.let { textView ->
            textView.setOnClickListener(View.OnClickListener {
                dismiss()
            })
        }
        if (map != null) {
            // This fires even if the dialog is never shown.
            PageTracker.getInstance().trackGlobalEvent("float_start", map)
        }
    }

    companion object
}
