/*
 * Shows a non-cancelable popup after payment that compares an original commission with a promoted
 * one and offers a share action for a red packet. onCreate fills the texts from
 * popupAds.mBeidianCmsGroup.mPopInfo and wires two click listeners to it. Each listener forwards
 * the tap to a callback from RedbagDialog, then logs a click event tagged with tid. Because the
 * dialog never dismisses itself, the code that sets those callbacks must close it.
 */
package com.valsaro.minebex.pay.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.trade.model.PayResult
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BeidianUtils
import java.util.HashMap

class DoubleCommissionDialog(context: Context,
                             private var popupAds: PayResult.BdPopupAds,
                             var tid: String)
    : Dialog(context, R.style.dialog_dim) {


    /**
     * Both listeners use the interfaces declared in RedbagDialog, so one handler object can serve
     * either dialog.
     */
    var actionListener: RedbagDialog.ActionListener? = null
    var closeListener: RedbagDialog.CloseListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_order_double_commission, null, false))
        setCanceledOnTouchOutside(false)
        // Touching outside and pressing back are both disabled, so the share and close buttons
        // wired below are the only ways out.
        setCancelable(false)

        // When cmsPromotionInfo is null, these four views keep the text from the layout; the
        // amounts get a ¥ prefix through concatPrice.
        popupAds.mBeidianCmsGroup.mPopInfo?.cmsPromotionInfo?.let {
            findViewById<TextView>(R.id.tv_title).text = it.mPromotionCmsTitle
            findViewById<TextView>(R.id.tv_desc).text = it.mTotalCmsAmtDesc
            findViewById<TextView>(R.id.tv_origin_commission).text = BeidianUtils.concatPrice("¥", it.mCmsAmt)
            findViewById<TextView>(R.id.tv_now_commission).text = BeidianUtils.concatPrice("¥", it.mPromotionCmsAmt)
        }

        popupAds.mBeidianCmsGroup.mPopInfo?.let { popInfo ->
            findViewById<TextView>(R.id.tv_cms_red_package).text = BeidianUtils.concatPrice("¥", CommonUtil.parseIntSafe(popInfo.shareCms))
            popInfo.buttonText?.let {
                findViewById<TextView>(R.id.tv_cms_share).text = it
            }
            // Both click listeners are attached only when mPopInfo is non-null; iv_close uses a
            // safe call, so a layout without that view is tolerated.
            findViewById<TextView>(R.id.tv_cms_share).setOnClickListener(
                    GetRedPacketClickListener(popInfo, this)
            )
            findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(
                    CloseClickListener(popInfo, this)
            )
        }
    }

    /**
     * Calls actionListener first and logs the click afterwards, so the event is tracked even when
     * no listener is set.
     */
    private class GetRedPacketClickListener(private val popInfo: PayResult.BeidianCmsGroupBean.PopInfo,
                                    private val dialog: DoubleCommissionDialog
    ) :
            View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.actionListener?.onAction(v!!, popInfo)
            val map = HashMap<String, String>()
            map["e_name"] = "支付成功页_订单红包弹窗_立即领取点击"
            map["tid"] = dialog.tid
            PageTracker.getInstance().trackEvent("event_click", map)
        }
    }

    /**
     * Notifies closeListener and then logs a close event; it never calls dismiss itself.
     */
    private class CloseClickListener(private val popInfo: PayResult.BeidianCmsGroupBean.PopInfo, private val dialog: DoubleCommissionDialog) :
            View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.closeListener?.onClose(v!!)
            val map = HashMap<String, String>()
            map["e_name"] = "支付成功页_贝币红包弹框_关闭点击"
            map["tid"] = dialog.tid
            PageTracker.getInstance().trackEvent("event_click", map)
        }
    }
}
