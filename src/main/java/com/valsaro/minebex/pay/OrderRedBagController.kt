/*
 * Runs a red-packet share flow on top of payment popups. Either close listener dismisses the
 * dialog held in its Ref, opens a RedbagDialog for the same ads and tid, wires a
 * ShareDialogListener to it and logs an exposure event. When that dialog's action fires, a share
 * request keyed by the popup's url_key is posted. The callback then either shares the returned
 * SharePlatform at once or, for group-type-two popups, shows a RedBagReceivedDialog one second
 * later. ShareResultInfo maps the server reply.
 */
package com.valsaro.minebex.pay

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import com.dovar.dtoast.c
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.minebex.pay.dialog.DoubleCommissionDialog
import com.valsaro.minebex.pay.dialog.RedBagReceivedDialog
import com.valsaro.minebex.pay.dialog.RedbagDialog
import com.valsaro.minebex.trade.model.PayResult
import com.valsaro.minebex.utils.ErrorHandler
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker
import kotlin.jvm.internal.Ref

class OrderRedBagController {

    companion object {

        /**
         * The dialog is read from the Ref only when onClose runs, so the Ref must hold it by then;
         * this listener differs from the Alt one only in the Ref's dialog type.
         */
        class RedBagPopupClickListener(
            private val dialogRef: Ref.ObjectRef<DoubleCommissionDialog>,
            private val activity: Activity,
            private val ads: PayResult.BdPopupAds,
            private val tid: String
        ) : RedbagDialog.CloseListener {
            override fun onClose(v: View) {
                dialogRef.element.dismiss()
                // Each close builds a fresh RedbagDialog with its own ShareDialogListener, so no
                // state carries over from the dismissed dialog.
                val dialog = RedbagDialog(activity, 1, ads, tid)
                dialog.actionListener = ShareDialogListener(activity, dialog, tid)
                dialog.show()
                val map = HashMap<String, String>().apply {
                    put("e_name", "贝币提现详情页_挽留弹框_曝光")
                    put("tid", tid)
                }
                // The event carries a fixed e_name plus the tid, which lets it be matched to the
                // order.
                PageTracker.getInstance().trackEvent("float_start", map)
            }
        }

        class RedBagPopupClickListenerAlt(
            private val dialogRef: Ref.ObjectRef<RedbagDialog>,
            private val activity: Activity,
            private val ads: PayResult.BdPopupAds,
            private val tid: String
        ) : RedbagDialog.CloseListener {
            override fun onClose(v: View) {
                dialogRef.element.dismiss()
                val dialog = RedbagDialog(activity, 1, ads, tid)
                dialog.actionListener = ShareDialogListener(activity, dialog, tid)
                dialog.show()
                val map = HashMap<String, String>().apply {
                    put("e_name", "贝币提现详情页_挽留弹框_曝光")
                    put("tid", tid)
                }
                PageTracker.getInstance().trackEvent("float_start", map)
            }
        }
    }

    /**
     * The activity, dialog and tid kept here are read later by ShareRequestCallback and
     * ShareResultRunnable.
     */
    class ShareDialogListener(private val activity: Activity, private val dialog: Dialog, private val tid: String) : RedbagDialog.ActionListener {
        override fun onAction(v: View, data: PayResult.BeidianCmsGroupBean.PopInfo?) {
            val request = ShareInfoRequest()
            // A null popup puts a null url_key into the request parameters instead of skipping the
            // request.
            request.mEntityParams["url_key"] = data?.urlKey
            request.setRequestListener(ShareRequestCallback(this, data))
            // The loading dialog appears only on BdBaseActivity hosts, and onComplete dismisses it
            // under the same check, so the two calls stay paired.
            if (activity is BdBaseActivity) {
                activity.showLoadingDialog()
            }
            // The listener is set before the request goes to ApiBlockChecker.checkBlocked, so the
            // callback is in place before any reply.
            ApiBlockChecker.checkBlocked(request)
        }

        class ShareRequestCallback(private val dialogListener: ShareDialogListener, val cell: PayResult.BeidianCmsGroupBean.PopInfo?) : ResultCallback<ShareResultInfo> {
            override fun onComplete() {
                if (dialogListener.activity is BdBaseActivity) {
                    dialogListener.activity.dismissLoadingDialog()
                }
            }

            override fun onSuccess(result: ShareResultInfo?) {
                val info = result as ShareResultInfo
                if (info.mSuccess) {
                    // On success the popup closes first, whichever branch follows.
                    dialogListener.dialog.dismiss()
                    if (cell != null && cell.isGroupTypeTwo()) {
                        // For group type two, the received dialog is posted to the main looper
                        // after 1000 ms; other popups, including a null one, share immediately.
                        Handler(Looper.getMainLooper()).postDelayed(ShareResultRunnable(this, info), 1000)
                    } else {
                        // mShareInfo is null when the reply has no data, and that null is passed
                        // to ShareTracker as it is.
                        ShareTracker.share(dialogListener.activity, info.mData?.mShareInfo)
                    }
                } else {
                    c.a(dialogListener.activity, info.mMessage)
                }
            }

            override fun onError(e: Exception) {
                // Errors go to ErrorHandler here, and the loading dialog is left for onComplete to
                // dismiss.
                ErrorHandler.handleError(e)
            }

            /**
             * Keeps the callback so that, when it runs, it can reach the activity and tid from the
             * listener.
             */
            private class ShareResultRunnable(private val callback: ShareRequestCallback, private val info: ShareResultInfo) : Runnable {
                override fun run() {
                    val dialog = RedBagReceivedDialog(callback.dialogListener.activity, info, callback.dialogListener.tid)
                    dialog.show()
                }
            }
        }
    }


    /**
     * A POST to beidian.cms.group.share; the url_key parameter is filled in per call by onAction.
     */
    class ShareInfoRequest : BaseApiRequest<ShareResultInfo>() {
        init {
            setRequestType(NetRequest.RequestType.POST)
            setApiMethod("beidian.cms.group.share")
        }
    }

    /**
     * mSuccess defaults to false, so a reply without that field takes the failure branch.
     */
    class ShareResultInfo : MineBexBaseModel() {
        @SerializedName("success")
        var mSuccess: Boolean = false

        @SerializedName("message")
        var mMessage: String? = null

        @SerializedName("data")
        var mData: DataBean? = null

        /**
         * Of these fields, only mShareInfo is read directly here; RedBagReceivedDialog receives
         * the whole ShareResultInfo.
         */
        class DataBean : MineBexBaseModel() {
            @SerializedName("title")
            var mTitle: String? = null

            @SerializedName("desc")
            var mDesc: String? = null

            @SerializedName("bg_img")
            var mBgImage: String? = null

            @SerializedName("button_text")
            var mButtonText: String? = null

            @SerializedName("share_info")
            var mShareInfo: SharePlatform? = null

            @SerializedName("jump_word")
            var mJumpWord: String? = null

            /**
             * When share_cms is absent from the reply, this stays 0.
             */
            @SerializedName("share_cms")
            var mShareCms: Int = 0

            @SerializedName("target")
            var mTarget: String? = null
        }
    }
}
