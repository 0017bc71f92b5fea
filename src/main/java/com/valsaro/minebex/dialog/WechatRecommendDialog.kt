/*
 * Builds a dialog, 80% of the screen width, that shows a WeChat ID and QR code image from
 * popupInfo and lets the user copy the ID or save the QR code. All views are inflated and wired in
 * init, and the dialog is exposed through the public dialog field. When the image load succeeds,
 * its Bitmap is kept in qrcodeBitmap and is later handed to BeidianUtils.saveBitmap. Both action
 * buttons record a click through trackClick and then call postSceneSet. postSceneSet sends a
 * MemberSencePopupSetRequest carrying sceneId, with a callback that ignores the outcome.
 */
package com.valsaro.minebex.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minebex.common.analyse.AnalyseManager2
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.imageloader.ImageLoadListener2
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.pay.request.MemberSencePopupSetRequest
import com.valsaro.minebex.trade.model.PayResult
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BeidianUtils
import java.util.HashMap

/**
 * popupInfo may be null; in that case each text view and the image load receive null values.
 */
class WechatRecommendDialog(context: Context, popupInfo: PayResult.BeidianWechatPopupBean.ManagerPopupInfoBean?, private val sceneId: String?) {

    @JvmField
    val dialog: Dialog

    /**
     * This stays null until the loader reports success, so a save tapped before that passes null
     * to saveBitmap.
     */
    var qrcodeBitmap: Bitmap? = null
        private set

    /**
     * Each postSceneSet call replaces this, so it holds only the latest request.
     */
    private var popupRequest: MemberSencePopupSetRequest? = null

    init {
        dialog = Dialog(context, R.style.dialog_dim)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_wechat_recommend, null)
        val vlayout = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // The width is 80% of the display width in pixels, so a 1080 px screen gives 864 px; the
        // height wraps its content.
        vlayout.width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
        dialog.setContentView(view, vlayout)
        // Touches outside do not close the dialog; the close icon calls dismiss.
        dialog.setCanceledOnTouchOutside(false)

        dialog.findViewById<TextView>(R.id.tv_wechat_recommend_dialog_title)?.text = popupInfo?.title
        dialog.findViewById<TextView>(R.id.tv_wechat_recommend_dialog_desc)?.text = popupInfo?.text
        ImageLoader.with(context).load(popupInfo?.wechatImg).listener(object : ImageLoadListener2 {
            override fun onLoadStarted(view: View) {}
            override fun onLoadSuccessed(view: View, imgUrl: String, loaded: Any) {
                // The cast assumes the loader delivers a Bitmap for this ImageView target.
                qrcodeBitmap = loaded as Bitmap
            }

            override fun onLoadFailed(view: View, imgUrl: String, failReason: String) {}
        }).into(dialog.findViewById(R.id.iv_wechat_recommend_dialog_qrcode) as ImageView?)
        dialog.findViewById<TextView>(R.id.tv_wechat_recommend_dialog_wechat_id)?.text = popupInfo?.wechatId
        dialog.findViewById<ImageView>(R.id.iv_close_wechat_recommend_dialog)?.setOnClickListener(DialogDismissListener(dialog))
        dialog.findViewById<TextView>(R.id.tv_copy_wechat_id)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                trackClick("支付结果页_复制微信号_点击")
                // wechatId is passed as both string arguments of copyToClipboard.
                CommonUtil.copyToClipboard(context, popupInfo?.wechatId, popupInfo?.wechatId)
                com.dovar.dtoast.c.a(context, MinebexApp.getApplication().resources.getText(R.string.wechat_recommend_dialog_copy_success).toString())
                // Every click builds and sends a new scene request, so repeated clicks send
                // repeated requests.
                postSceneSet(this@WechatRecommendDialog)
            }
        })
        dialog.findViewById<TextView>(R.id.tv_save_qrcode_to_gallery)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                trackClick("支付结果页_保存微信二维码_点击")
                // The boolean result of saveBitmap chooses which resource string is passed on.
                val isSuccess = BeidianUtils.saveBitmap(context, qrcodeBitmap)
                if (isSuccess) {
                    com.dovar.dtoast.c.a(context, MinebexApp.getApplication().resources.getText(R.string.wechat_recommend_dialog_save_img_success).toString())
                } else if (!isSuccess) {
                    com.dovar.dtoast.c.a(context, MinebexApp.getApplication().resources.getText(R.string.wechat_recommend_dialog_save_img_failure).toString())
                }
                postSceneSet(this@WechatRecommendDialog)
            }
        })
    }

    private class DialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    /**
     * All three methods are empty, so the result, error and completion of the scene request are
     * ignored.
     */
    class EmptyRequestCallback : ResultCallback<CommonData> {
        override fun onSuccess(data: CommonData?) {}
        override fun onError(e: Exception?) {}
        override fun onComplete() {}
    }

    companion object {
        @JvmStatic
        fun trackClick(eventName: String) {
            // The map holds a single e_name entry, which is sent under the event name event_click.
            val trackMap = HashMap<String, Any>(1)
            trackMap["e_name"] = eventName
            AnalyseManager2.getTracker().onEventWithParams("event_click", trackMap)
        }

        @JvmStatic
        fun postSceneSet(dialog: WechatRecommendDialog) {
            // Each call creates a fresh request, with sceneId placed in its URL parameters under
            // scene_id.
            dialog.popupRequest = MemberSencePopupSetRequest()
            dialog.popupRequest?.mUrlParams?.put("scene_id", dialog.sceneId)
            dialog.popupRequest?.setRequestListener(EmptyRequestCallback())
            // The request is passed only to ApiBlockChecker.checkBlocked; nothing else here
            // dispatches it.
            ApiBlockChecker.checkBlocked(dialog.popupRequest)
        }
    }
}
