/*
 * Shows the success dialog for a received red bag on the payment-success page, filled from
 * shareResultInfo.mData when onCreate runs. The background image loads in the background and is
 * applied to the container view only if the load succeeds. The description can carry a clickable
 * span over the jump word. The bottom button, the close icon and that span each dismiss the dialog
 * and then log a click event tagged with tid. The bottom button also starts a share, and the span
 * also opens mTarget.
 */
package com.valsaro.minebex.pay.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.imageloader.ImageLoadListener2
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.pay.OrderRedBagController
import com.valsaro.minebex.utils.LogUtils
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker

/**
 * 支付成功页 领取成功弹窗
 */
class RedBagReceivedDialog(context: Context,
                           var shareResultInfo: OrderRedBagController.ShareResultInfo?,
                           var tid: String) : Dialog(context, R.style.dialog_dim) {

    /**
     * Fills the dialog from shareResultInfo.mData. A null payload leaves the texts empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates without a parent, so the dialog window supplies the root layout params.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_order_redbag_received,null,false))

        val data = shareResultInfo?.mData
        // The load result is used only on success, so a failed or slow load leaves the layout's
        // own background on rlContainer.
        ImageLoader.with(context).load(data?.mBgImage).listener(object : ImageLoadListener2{
            override fun onLoadFailed(view: View?, url: String?, reason: String?) {
                LogUtils.debug("","fail:$reason")
            }

            override fun onLoadSuccessed(view: View?, url: String?, result: Any?) {
                // The listener casts the loaded result to Bitmap before wrapping it as the
                // container background.
                findViewById<RelativeLayout>(R.id.rlContainer)?.setBackgroundDrawable(BitmapDrawable(result as Bitmap))
            }

            override fun onLoadStarted(view: View?) {
                LogUtils.debug("","start")
            }

        }).fetch()
        findViewById<TextView>(R.id.tvTitle)?.text = data?.mTitle

        // The money stays empty when mShareCms or mData is null.
        findViewById<TextView>(R.id.tvMoney)?.text = data?.mShareCms?.let { BeidianUtils.concatPrice("", it) }

        val desc = data?.mDesc
        val target = data?.mJumpWord
        // A null description leaves descSpannable null, so tvDesc gets no text.
        var descSpannable = desc?.let { SpannableString(it) }
        var startIndex: Int? = null
        if (target != null && desc != null) {
            // With desc "Open now to view" and target "view", startIndex is 12. If the word is
            // absent, startIndex is -1.
            startIndex = desc.indexOf(target)
        }
        // The !! is only reached when startIndex was set, which needs target to be non-null. With
        // the example above, endIndex is 12 + 4 = 16.
        var endIndex = startIndex?.plus(target!!.length)
        // only highlight when the jump word actually occurs in the description
        if (startIndex != null && startIndex >= 0 && endIndex != null) {
            // Colour and click span share one range, so exactly the jump word is blue and
            // tappable.
            descSpannable?.setSpan(ForegroundColorSpan(Color.parseColor("#4990E2")),startIndex,
                    endIndex,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            descSpannable?.setSpan(RedBagJumpSpan(this),startIndex,
                    endIndex,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        findViewById<TextView>(R.id.tvDesc)?.text = descSpannable
        // LinkMovementMethod is what delivers taps to the ClickableSpan, and the transparent
        // highlight hides the pressed-state tint over the link.
        findViewById<TextView>(R.id.tvDesc)?.highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.tvDesc)?.movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.tvBtnBottom)?.text = data?.mButtonText
        findViewById<TextView>(R.id.tvBtnBottom)?.setOnClickListener {
            dismiss()
            // The Activity for sharing is taken from the base of the dialog's context wrapper, so
            // the dialog must be built on a context that wraps an Activity.
            ShareTracker.share((context as ContextWrapper).baseContext as Activity, shareResultInfo?.mData?.mShareInfo)
            val p = HashMap<String,String>()
            p["e_name"] = "支付成功页_领取成功弹窗_邀请好友领贝币点击"
            p["tid"] = tid
            PageTracker.getInstance().trackEvent("event_click",p)
        }
        findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            dismiss()
            val p = HashMap<String,String>()
            p["e_name"] = "支付成功页_贝币红包回流弹框_关闭"
            p["tid"] = tid
            PageTracker.getInstance().trackEvent("event_click",p)
        }
        // With both cancel paths off, back and outside taps do nothing, and only the button, the
        // close icon or the link can close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * A nested class rather than inner, so it holds the dialog explicitly and reads its context,
     * shareResultInfo and tid at click time.
     */
    class RedBagJumpSpan(private val dialog: RedBagReceivedDialog) : ClickableSpan() {
        override fun onClick(widget: View) {
            dialog.dismiss()
            BeidianUtils.openTarget(dialog.context,dialog.shareResultInfo?.mData?.mTarget)
            val p = HashMap<String,String>()
            p["e_name"] = "支付成功页_领取成功弹窗_去查看点击"
            p["tid"] = dialog.tid
            PageTracker.getInstance().trackEvent("event_click",p)

        }
    }

}
