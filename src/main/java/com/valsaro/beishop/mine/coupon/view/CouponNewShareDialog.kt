/*
 * Provides a dialog that lets the user choose between temporary and permanent sharing of a coupon,
 * then reports that choice to the server and shares the returned content. The required order is:
 * showDialog stores the coupon and business type and shows the fragment, onCreateView binds the
 * views, and onStart sizes the window and fills texts and click handlers. The row clicks record
 * the chosen type in shareType, and the share button sends the report. A successful report with
 * share info opens the "weixin" share channel and logs a tracking event named after the chosen
 * type. The dialog dismisses itself when the request completes.
 */
package com.valsaro.beishop.mine.coupon.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.minebex.common.share.util.ShareManager
import com.dovar.dtoast.c
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.fragment.BaseDialogFragment
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.model.BdCoupon
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.coupon.request.CouponShareReportRequest
import com.valsaro.beishop.mine.coupon.request.CouponShareResult

class CouponNewShareDialog : BaseDialogFragment() {
    companion object {
        /**
         * These values are sent to the server as the share type. 1 is temporary sharing and 2 is
         * permanent sharing.
         */
        private val typeTemporary = 1//临时分享
        private val typePermanent = 2//永久分享

        fun newInstance(): CouponNewShareDialog {
            val dialog = CouponNewShareDialog()
            // The no-title style with a dim theme is applied before showing, so callers should
            // create the dialog through this factory.
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim)
            return dialog
        }
    }

    private lateinit var mContentView: View
    private lateinit var mTvCouponTitle: TextView
    private lateinit var ivClose: ImageView
    private lateinit var mRlShareCoupon01: RelativeLayout
    private lateinit var mIvChooseButton01: ImageView
    private lateinit var mTvTitle01: TextView
    private lateinit var mTvDesc01: TextView
    private lateinit var mRlShareCoupon02: RelativeLayout
    private lateinit var mIvChooseButton02: ImageView
    private lateinit var mTvTitle02: TextView
    private lateinit var mTvDesc02: TextView
    private lateinit var mLlShareButton: LinearLayout
    /**
     * At most one report request is kept. A new share tap finishes the previous request if it is
     * still running.
     */
    private var shareReportRequest : CouponShareReportRequest? = null
    /**
     * 0 means nothing is selected yet. The share button refuses to report until a row sets the
     * value to 1 or 2.
     */
    private var shareType: Int = 0//分享方式
    private lateinit var mBdCoupon: BdCoupon
    /**
     * Assigned only in showDialog and read when the report is built. A report sent before
     * showDialog has run would fail because the property is uninitialized.
     */
    private lateinit var mBizeType: String

    private val fragmentTag = "coupon_new_share_dialog"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates through the fragment's own layoutInflater property rather than the inflater
        // parameter, and binds every view once per view creation.
        mContentView = layoutInflater!!.inflate(R.layout.bd_mine_coupon_new_share_dialog, container, false)
        mTvCouponTitle = mContentView.findViewById(R.id.tv_coupon_title)
        ivClose = mContentView.findViewById(R.id.iv_close)
        mRlShareCoupon01 = mContentView.findViewById(R.id.rl_share_coupon_01)
        mIvChooseButton01 = mContentView.findViewById(R.id.iv_choose_button_01)
        mTvTitle01 = mContentView.findViewById(R.id.tv_title_01)
        mTvDesc01 = mContentView.findViewById(R.id.tv_desc_01)
        mRlShareCoupon02 = mContentView.findViewById(R.id.rl_share_coupon_02)
        mIvChooseButton02 = mContentView.findViewById(R.id.iv_choose_button_02)
        mTvTitle02 = mContentView.findViewById(R.id.tv_title_02)
        mTvDesc02 = mContentView.findViewById(R.id.tv_desc_02)
        mLlShareButton = mContentView.findViewById(R.id.ll_share_button)
        return mContentView
    }

    override fun onStart() {
        super.onStart()
        // If the dialog has no window, sizing and all listener setup are skipped.
        val window = dialog!!.window ?: return
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        // The width is fixed at 300 dp converted to pixels, and the height wraps the content.
        layoutParams.width = BeidianUtils.dpToPx(300f)
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        // The transparent background lets only the layout's own drawn content show around the
        // card.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // The lateinit coupon is only set through showDialog; a dialog recreated without it skips
        // this block.
        if (this::mBdCoupon.isInitialized) {
            mTvCouponTitle.text = mBdCoupon.mShareTypeText
            mTvTitle01.text = mBdCoupon.mTemporaryShareTitle
            mTvDesc01.text = mBdCoupon.mTemporaryShareText
            mTvTitle02.text = mBdCoupon.mPermanentShareTitle
            mTvDesc02.text = mBdCoupon.mPermanentShareText
            // Both checkboxes are reset to unchecked on every onStart, while shareType keeps any
            // earlier selection.
            mIvChooseButton01.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_checkbox_nor_coupon))
            mIvChooseButton02.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_checkbox_nor_coupon))

            mRlShareCoupon01.setOnClickListener {
                setShareType(typeTemporary)
            }
            mRlShareCoupon02.setOnClickListener {
                setShareType(typePermanent)
            }
            mLlShareButton.setOnClickListener {
                // With no type chosen, the click shows the prompt text and returns without sending
                // a report.
                if (shareType == 0) {
                    c.a(activity, "请选择分享方式")
                    return@setOnClickListener
                }
                sendShareReport(mBdCoupon.coupon_id, shareType)
            }
        }
    }

    /**
     * Any value other than typeTemporary checks the second box. setShareType(2) shows box 01
     * unchecked and box 02 checked.
     */
    private fun setShareType(type: Int) {
        shareType = type
        if (shareType == typeTemporary) {
            mIvChooseButton01.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_checkbox_sel_coupon))
            mIvChooseButton02.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_checkbox_nor_coupon))
        } else {
            mIvChooseButton01.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_checkbox_nor_coupon))
            mIvChooseButton02.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_checkbox_sel_coupon))
        }
    }

    //上报分享
    private fun sendShareReport(couponId: Int, type: Int) {
        // Finishes an unfinished earlier request before replacing the field, so only the newest
        // request stays referenced here.
        shareReportRequest?.run {
            if (!isFinish) finish()
        }
        shareReportRequest = CouponShareReportRequest(couponId, type,mBizeType)
        shareReportRequest?.setRequestListener(object : ResultCallback<CouponShareResult> {
            override fun onSuccess(result: CouponShareResult) {
                // A failed result that carries a message shows that message and stops. A failed
                // result with an empty message continues to the shareInfo check.
                if (!result.success && !TextUtils.isEmpty(result.message)) {
                    c.c(context, result.message)
                    return
                }
                if (result.shareInfo != null) {
                    val builder = ShareManager.ShareBuilder()
                    builder.setTitle(result.shareInfo.title)
                            .setDescription(result.shareInfo.desc)
                            .setLinkUrl(result.shareInfo.url)
                            .setImageUrl(result.shareInfo.image)
                    builder.build()
                            .shareToChannel(activity, "weixin", 0, null)
                    // The event name is chosen from shareType as it is when the callback runs, and
                    // the coupon id is attached as the only parameter.
                    if (shareType == typeTemporary) {
                        val map = HashMap<String, Any>()
                        map["coupon_id"] = mBdCoupon.coupon_id
                        PageTracker.getInstance().trackPageEvent(activity, "限时分享_分享好友", map)
                    } else {
                        val map = HashMap<String, Any>()
                        map["coupon_id"] = mBdCoupon.coupon_id
                        PageTracker.getInstance().trackPageEvent(activity, "永久赠送_分享好友", map)
                    }
                }
            }

            override fun onComplete() {
                // The dialog closes once the request completes, whatever the share outcome was.
                dismiss()
            }

            override fun onError(e: Exception) {
            }
        })
        // The request is handed off through ApiBlockChecker. No other call in this method starts
        // it.
        ApiBlockChecker.checkBlocked(shareReportRequest)
    }

    /**
     * Stores the coupon and business type before showing, because onStart and sendShareReport both
     * read them. The fixed tag identifies the fragment in the manager.
     */
    fun showDialog(fragmentManager: FragmentManager, bdCoupon: BdCoupon, bizeType: String) {
        this.mBdCoupon = bdCoupon
        this.mBizeType = bizeType
        // FragmentManager throws IllegalStateException when the show transaction is committed
        // after state is saved. That case is swallowed, and the dialog simply does not appear.
        try {
            super.show(fragmentManager, fragmentTag)
        } catch (ignore: IllegalStateException) {

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
