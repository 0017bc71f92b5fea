/*
 * Shows a screen-width coupon popup whose layout follows its background image. The constructor
 * sizes the container from the image's dimensions, places the text views in proportion, starts the
 * image load and wires up the buttons. Texts are filled only when the image loads, and a failed
 * load dismisses the dialog. Showing the dialog and each button click send a tracking event tagged
 * with the current page's router.
 */
package com.valsaro.beishop.home.home.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsaro.minebex.analyse.PageSessionManager
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.imageloader.ImageLoadListener2
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.RedCouponDialogData

/**
 * With null mData, only the layout and outside-touch cancelling are set, so the dialog has no
 * image, text or click handlers.
 */
class RedCouponDialog(context: Context, mData: RedCouponDialogData?) : Dialog(context, R.style.dialog_dim) {
    init {
        setContentView(R.layout.layout_dialog_red_coupon)
        setCanceledOnTouchOutside(true)
        if (mData != null) {
            // 750 and 712 are used as the image size when bgImage or its dimensions are missing.
            val width = mData.bgImage?.imgWidth ?: 750
            val height = mData.bgImage?.imgHeight ?: 712
            val scalHeight = CommonUtil.scaleByScreenWidth(width, height)
            findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams?.height = scalHeight
            // The margins below turn fixed offsets in image pixels into scaled pixels by the ratio
            // scalHeight/height; for example, with height 712 and scalHeight 356, the price's top
            // margin of 228 becomes 114.
            findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams?.width = BeidianUtils.getScreenWidth(context)
            (findViewById<TextView>(R.id.tv_price)?.layoutParams as RelativeLayout.LayoutParams)?.topMargin = (228f / height * scalHeight).toInt()
            (findViewById<TextView>(R.id.tv_desc)?.layoutParams as RelativeLayout.LayoutParams)?.topMargin = (467f / height * scalHeight).toInt()
            (findViewById<TextView>(R.id.tv_use_now)?.layoutParams as RelativeLayout.LayoutParams)?.bottomMargin = (13f / height * scalHeight).toInt()
            // The listener fills the texts on success and dismisses on failure, so texts never
            // show over a missing background.
            ImageLoader.with(context).load(mData.bgImage?.url)
                    .listener(RedCouponLoadListener(mData, this, context, mData))
                    .into(findViewById<ImageView>(R.id.iv_bg))

            // Tracking runs before routing to mData.target, and the dialog is dismissed last.
            findViewById<TextView>(R.id.tv_use_now)?.setOnClickListener {
                trackUseNowClick()
                UrlRouter.route(context, mData.target)
                dismiss()
            }

            findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
                trackCloseClick()
                dismiss()
            }
        }

    }

    /**
     * The exposure event is sent after super.show(), once for every call.
     */
    override fun show() {
        super.show()
        val properties = mapOf("router" to PageSessionManager.getInstance().currentPage.router,
                "e_name" to "贝店首页_注册5元券生效提醒弹窗_曝光")
        PageTracker.getInstance().trackGlobalEvent("float_start", properties)

    }

    /**
     * Both helpers send an "event_click" event, differing only in the event-name value.
     */
    companion object {
        fun trackUseNowClick() {
            val args = mapOf("router" to PageSessionManager.getInstance().currentPage.router,
                    "e_name" to "贝店首页_注册5元券生效提醒弹窗_马上使用_点击")
            PageTracker.getInstance().trackGlobalEvent("event_click", args)
        }

        fun trackCloseClick() {
            val args = mapOf("router" to PageSessionManager.getInstance().currentPage.router,
                    "e_name" to "贝店首页_注册5元券生效提醒弹窗_关闭_点击")
            PageTracker.getInstance().trackGlobalEvent("event_click", args)
        }
    }

    class RedCouponLoadListener(private val data: RedCouponDialogData?, private val mDialog: RedCouponDialog,
                                private val mContext: Context,
                                private val mData: RedCouponDialogData?) : ImageLoadListener2 {
        /**
         * A failed background load closes the dialog.
         */
        override fun onLoadFailed(view: View?, url: String?, reason: String?) {
            mDialog.dismiss()
        }

        override fun onLoadSuccessed(view: View?, url: String?, resource: Any?) {
            mDialog.findViewById<TextView>(R.id.tv_donit)?.text = "¥"
            // A null data or price shows 0, passed through concatPrice with an empty prefix.
            mDialog.findViewById<TextView>(R.id.tv_price)?.text = BeidianUtils.concatPrice("",(data?.price ?: 0)).toString()
            mDialog.findViewById<TextView>(R.id.tv_desc)?.text = data?.title
            mDialog.findViewById<TextView>(R.id.tv_use_now)?.text = data?.buttonDesc
        }

        /**
         * No placeholder or progress is shown while loading.
         */
        override fun onLoadStarted(view: View?) {

        }
    }
}
