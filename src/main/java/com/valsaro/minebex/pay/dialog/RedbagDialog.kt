/*
 * Builds one of two non-cancelable post-payment popups, chosen by type: one to claim a coin red
 * packet, one to persuade a user who is about to give up. onCreate inflates the matching layout
 * and fills it from popupAds.mBeidianCmsGroup, using mPopInfo for the claim view and mRetryInfo
 * for the detain view. It also wires the buttons to closeListener or actionListener and logs each
 * click through PageTracker with tid. In the claim view, a looping pulse animation lives in
 * animatorSet and is cancelled when the dialog is dismissed. The nested listener interfaces are
 * shared with DoubleCommissionDialog.
 */
package com.valsaro.minebex.pay.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.imageloader.ImageLoadListener2
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.trade.model.PayResult
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.beishop.bdbase.BeidianUtils
import java.util.HashMap

class RedbagDialog(context: Context,
                   private val type: Int,
                   private var popupAds: PayResult.BdPopupAds,
                   private var tid: String)
    : Dialog(context, R.style.dialog_dim) {


    var closeListener: CloseListener? = null
    var actionListener: ActionListener? = null
    /**
     * Kept as a field so the dismiss listener can stop the otherwise endless animation.
     */
    private var animatorSet: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val from = LayoutInflater.from(context)
        // Only type 0 (TYPE_GET_REDBAG) selects the claim layout; any other value, for example 1,
        // falls through to the detain layout and the else branch below.
        val layoutId = if (type == TYPE_GET_REDBAG) R.layout.dialog_order_redbag_get else R.layout.dialog_order_redbag_detain
        val dialogView = from.inflate(layoutId, null, false)
        setContentView(dialogView)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        if (type == TYPE_GET_REDBAG) {
            val rlContainer = dialogView?.findViewById<RelativeLayout>(R.id.rlContainer)
            val tvTitle = dialogView?.findViewById<TextView>(R.id.tvTitle)
            val tvDesc = dialogView?.findViewById<TextView>(R.id.tvDesc)
            val tvMoney = dialogView?.findViewById<TextView>(R.id.tvMoney)
            val tvBtn = dialogView?.findViewById<TextView>(R.id.tvBtn)
            val civHeadIcon = dialogView?.findViewById<FrameLayout>(R.id.flHeadIconContainer)
            val civHeadIconDrawable = dialogView?.findViewById<CircleImageView>(R.id.civHeadIcon)
            val tvCoinTips = dialogView?.findViewById<TextView>(R.id.tvCoinTips)
            val ivClose = dialogView?.findViewById<ImageView>(R.id.ivClose)

            // mBeidianCmsGroup and mPopInfo may both be null; every use below goes through safe
            // calls, so a missing popInfo leaves the views filled with nulls rather than crashing.
            val popInfo = popupAds.mBeidianCmsGroup?.mPopInfo
            // The background image arrives asynchronously; BackgroundLoadListener paints it onto
            // rlContainer once it has loaded.
            ImageLoader.with(context).load(popInfo?.bgImg).listener(BackgroundLoadListener(rlContainer)).fetch()
            tvTitle?.text = popInfo?.title
            tvDesc?.text = popInfo?.desc
            tvMoney?.text = popInfo?.shareCmsBeibi
            // A null or empty avatar hides the whole head-icon frame, not just the image inside
            // it.
            if (TextUtils.isEmpty(popInfo?.avatar)) {
                civHeadIcon?.visibility = View.GONE
            } else {
                civHeadIcon?.visibility = View.VISIBLE
                ImageLoader.with(context).placeholder(R.drawable.default_80_80).load(popInfo?.avatar).into(civHeadIconDrawable)
            }
            tvBtn?.text = popInfo?.buttonText
            // In this view, closing does not dismiss the dialog; whoever sets closeListener is
            // expected to do that.
            ivClose?.setOnClickListener {
                closeListener?.onClose(it)
                val map = HashMap<String, String>()
                map["e_name"] = "支付成功页_贝币红包弹框_关闭点击"
                map["tid"] = tid
                PageTracker.getInstance().trackEvent("event_click", map)
            }
            tvBtn?.setOnClickListener {
                actionListener?.onAction(it, popInfo)
                val map = HashMap<String, String>()
                map["e_name"] = "支付成功页_订单红包弹窗_立即领取点击"
                map["tid"] = tid
                PageTracker.getInstance().trackEvent("event_click", map)
            }
            // Pulses the button from full size down to 0.9 and back, 300 ms each way, forever; the
            // duration set on the AnimatorSet applies to both child animators.
            animatorSet = AnimatorSet()
            val scaleX = ObjectAnimator.ofFloat(tvBtn, "scaleX", 1f, 0.9f)
            scaleX.repeatMode = ValueAnimator.REVERSE
            scaleX.repeatCount = ValueAnimator.INFINITE
            val scaleY = ObjectAnimator.ofFloat(tvBtn, "scaleY", 1f, 0.9f)
            scaleY.repeatMode = ValueAnimator.REVERSE
            scaleY.repeatCount = ValueAnimator.INFINITE
            animatorSet?.duration = 300
            animatorSet?.interpolator = AccelerateDecelerateInterpolator()
            animatorSet?.play(scaleX)?.with(scaleY)
            animatorSet?.start()
            // Dialog holds a single dismiss listener, so a caller that later sets its own would
            // replace this cleanup.
            setOnDismissListener {
                animatorSet?.cancel()
                animatorSet = null
            }
            // Anything other than group type two, including a null popInfo, gets a 320×321 dp
            // container, hidden tips and a 35 dp bottom margin. Group type two gets 345 dp of
            // height, visible bottomText and a 60 dp margin so the button clears the tip line.
            if (!(popInfo?.isGroupTypeTwo() == true)) {
                rlContainer?.layoutParams?.width = BeidianUtils.dpToPx(320f)
                rlContainer?.layoutParams?.height = BeidianUtils.dpToPx(321f)

                tvCoinTips?.visibility = View.GONE

                setButtonMargins(tvBtn, BeidianUtils.dpToPx(60f), 0, BeidianUtils.dpToPx(60f), BeidianUtils.dpToPx(35f))
            } else {
                rlContainer?.layoutParams?.width = BeidianUtils.dpToPx(320f)
                rlContainer?.layoutParams?.height = BeidianUtils.dpToPx(345f)

                tvCoinTips?.visibility = View.VISIBLE
                tvCoinTips?.text = popInfo?.bottomText

                setButtonMargins(tvBtn, BeidianUtils.dpToPx(60f), 0, BeidianUtils.dpToPx(60f), BeidianUtils.dpToPx(60f))
            }
        } else {
            val ivClose = dialogView.findViewById<ImageView>(R.id.ivClose)
            val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
            val tvDesc = dialogView.findViewById<TextView>(R.id.tvDesc)
            val tvGiveUp = dialogView.findViewById<TextView>(R.id.tvGiveUp)
            val tvContinue = dialogView.findViewById<TextView>(R.id.tvContinue)
            // The detain view reads mRetryInfo, yet the continue button below passes mPopInfo to
            // the action callback.
            val retryInfo = popupAds.mBeidianCmsGroup?.mRetryInfo
            tvTitle?.text = retryInfo?.title
            tvDesc?.text = retryInfo?.desc
            tvGiveUp?.text = retryInfo?.abandonButtonText
            tvContinue?.text = retryInfo?.shareButtonText
            // Close and give-up behave the same: both dismiss the dialog and log the same close
            // event.
            ivClose?.setOnClickListener {
                dismiss()
                reportCloseClick()
            }
            tvGiveUp?.setOnClickListener {
                dismiss()
                reportCloseClick()
            }

            // Continue leaves the dialog open; dismissing it is left to actionListener.
            tvContinue?.setOnClickListener {
                actionListener?.onAction(it, popupAds.mBeidianCmsGroup?.mPopInfo)
                val map = HashMap<String, String>()
                map["e_name"] = "贝币提现详情页_挽留弹框_分享点击"
                map["tid"] = tid
                PageTracker.getInstance().trackEvent("event_click", map)
            }
        }
    }

    /**
     * Replaces the view's layout params with RelativeLayout params pinned to the parent's bottom,
     * using the given pixel margins; a null view is ignored. This assumes the button's parent is a
     * RelativeLayout.
     */
    private fun setButtonMargins(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        if (view == null) {
            return
        }
        val rlParams = if (view.layoutParams == null) {
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            // The copy constructor keeps the existing width and height; only the rule and the
            // margins change.
            RelativeLayout.LayoutParams(view.layoutParams)
        }
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        rlParams.setMargins(left, top, right, bottom)
        view.layoutParams = rlParams
    }

    /**
     * Public so that code outside this class can log the detain-view close event too.
     */
    fun reportCloseClick() {
        val map = HashMap<String, String>()
        map["e_name"] = "贝币提现详情页_挽留弹框_关闭点击"
        map["tid"] = tid
        PageTracker.getInstance().trackEvent("event_click", map)
    }

    /**
     * Sets the loaded bitmap as the container background; start and failure are ignored, so on
     * failure the layout's own background stays.
     */
    class BackgroundLoadListener(private val containerRef: RelativeLayout?) : ImageLoadListener2 {
        override fun onLoadSuccessed(view: View?, url: String?, result: Any?) {
            // This cast assumes the image loader delivers a Bitmap as result.
            containerRef?.setBackgroundDrawable(BitmapDrawable(result as Bitmap))
        }

        override fun onLoadStarted(view: View?) {
            //ignore
        }

        override fun onLoadFailed(view: View?, url: String?, reason: String?) {
            //ignore
        }
    }

    /**
     * Receives the tapped close view; in the claim view, this is the only response to closing.
     */
    interface CloseListener {
        fun onClose(view: View)
    }

    /**
     * popInfo may be null when mBeidianCmsGroup or mPopInfo is absent.
     */
    interface ActionListener {
        fun onAction(view: View, popInfo: PayResult.BeidianCmsGroupBean.PopInfo?)
    }

    companion object {
        /**
         * The only named type value; every other value means the detain dialog.
         */
        const val TYPE_GET_REDBAG = 0
    }


}
